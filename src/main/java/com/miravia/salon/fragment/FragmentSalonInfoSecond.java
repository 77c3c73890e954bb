/*
 * Collects the salon's specification, working hours and weekly schedule, then moves on to mobile
 * verification. The schedule is picked in FragmentTimeSchedule, opened with this fragment as
 * target. Its result comes back through onActivityResult as a string kept in time_schedule and
 * shown through AppManager.convertJsonTolist. On next, all three values must be present; the
 * earlier arguments are copied, this step's values are added under Constant keys, and the bundle
 * becomes FragmentMobileVerification's arguments, so each step carries forward everything gathered
 * so far.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.models.ModelTimeSchedule;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.ArrayList;

// sign-up step 3: specification, working hours and the week's schedule
public class FragmentSalonInfoSecond extends Fragment implements View.OnClickListener {
    // the schedule FragmentTimeSchedule starts from
    public static ArrayList<ModelTimeSchedule> modelTimeSchedules = new ArrayList<>();
    EditText ed_salon_specification, ed_working_hours;
    TextView tv_time_schedule;
    /**
     * Stays empty until a schedule comes back, and that empty value is what blocks next.
     */
    String time_schedule = "";

    public FragmentSalonInfoSecond() {
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnFragmentViewCompleteListener, or the cast throws; it
        // is told this fragment's name each time the fragment attaches.
        super.onAttach(activity);
        ((OnFragmentViewCompleteListener) activity).OnCompleteListener("FragmentSalonInfoSecond");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salon_info_second, container, false);
        ed_salon_specification = view.findViewById(R.id.ed_salon_specification);
        ed_working_hours = view.findViewById(R.id.ed_working_hours);
        tv_time_schedule = view.findViewById(R.id.tv_time_schedule);
        // When the view is rebuilt while this fragment instance lives on, the schedule already
        // picked is shown again.
        if (time_schedule.length() > 0) {
            tv_time_schedule.setText(AppManager.getInstant().convertJsonTolist(time_schedule));
        }
        tv_time_schedule.setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_schedule:
                FragmentTimeSchedule fragmentTimeSchedule = new FragmentTimeSchedule();
                // Makes this fragment the target, with REQ_CODE_SECOND_FRAGMENT as the code
                // onActivityResult checks for.
                fragmentTimeSchedule.setTargetFragment(this, Constant.REQ_CODE_SECOND_FRAGMENT);
                fragmentTimeSchedule.show(getFragmentManager(), "FragmentTimeSchedule");
                break;
            case R.id.btn_next:
                // The checks run in order and stop at the first gap, so only the first empty field
                // is flagged; whitespace alone counts as filled.
                if (ed_salon_specification.getText().toString().length() <= 0) {
                    ed_salon_specification.setError(getString(R.string.field_required));
                } else if (ed_working_hours.getText().toString().length() <= 0) {
                    ed_working_hours.setError(getString(R.string.field_required));
                } else if (time_schedule.length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.add_time_schedule_alert), Toast.LENGTH_SHORT).show();
                } else {
                    // Copying the arguments passes the earlier steps' values on unchanged; this
                    // fragment must have been given arguments, since the copy cannot start from
                    // null.
                    Bundle bundle = new Bundle(getArguments());
                    bundle.putString(Constant.ed_salon_specification, ed_salon_specification.getText().toString());
                    bundle.putString(Constant.ed_working_hours, ed_working_hours.getText().toString());
                    bundle.putString(Constant.time_schedule, time_schedule);
                    FragmentMobileVerification fragmentMobileVerification = new FragmentMobileVerification();
                    fragmentMobileVerification.setArguments(bundle);
                    FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.frame_container, fragmentMobileVerification, "FragmentMobileVerification", "FragmentSalonInfoSecond");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled result or a null intent are ignored, and the schedule
        // already picked stays.
        if (requestCode == Constant.REQ_CODE_SECOND_FRAGMENT && resultCode == Activity.RESULT_OK && data != null) {
            time_schedule = data.getStringExtra(Constant.INTENT_KEY_SECOND_FRAGMENT_DATA);
            tv_time_schedule.setText(AppManager.getInstant().convertJsonTolist(time_schedule));
        }
    }
}

/*
 * Reads the chosen filter values from the dialog and returns them when apply is tapped. With a
 * target fragment, the values reach its onActivityResult as intent extras; otherwise the host
 * activity gets them through FragmentFilterListener. Either way the dialog then closes.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.miravia.R;
import com.miravia.salon.interfaces.FragmentFilterListener;

/* Filters bookings: days back ("1", "7", "30"), home booking "1", salon booking "1"; "" leaves a filter out. */
public class FragmentServiceFilter extends DialogFragment implements View.OnClickListener {
    RadioGroup rg_days;
    CheckBox chk_home_booking, chk_salon_booking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_service_filter, container, false);
        rg_days = rootView.findViewById(R.id.rg_days);
        chk_home_booking = rootView.findViewById(R.id.chk_home_booking);
        chk_salon_booking = rootView.findViewById(R.id.chk_salon_booking);
        rootView.findViewById(R.id.btn_apply).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // With no radio button chosen the id is -1, nothing is found, and day falls back to the
        // empty string.
        View checked = rg_days.findViewById(rg_days.getCheckedRadioButtonId());
        // The days value is the chosen button's tag, so every button in rg_days needs a String
        // tag.
        String day = checked == null ? "" : (String) checked.getTag();
        String home = chk_home_booking.isChecked() ? "1" : "";
        String salon = chk_salon_booking.isChecked() ? "1" : "";
        // The two paths order the values differently: the target gets named extras, while the
        // activity callback takes home, salon, then day.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    new Intent().putExtra("days", day).putExtra("homebooking", home).putExtra("salonbooking", salon));
        } else {
            ((FragmentFilterListener) getActivity()).onfragmentFilterListener(home, salon, day);
        }
        // Dismissed after either path has delivered the values.
        dismiss();
    }
}

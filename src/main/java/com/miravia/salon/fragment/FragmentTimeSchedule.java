/*
 * Shows a full-week opening-hours editor as a dialog and returns the chosen hours as a JSON array
 * string. The starting schedule is a static list borrowed from the host: EditProfileActivity's
 * when that activity is the host, otherwise FragmentSalonInfoSecond's. When that list has entries,
 * getTimeDayList rewrites it in place into a seven-day week. onCreateView must build the seven
 * default days before getTimeDayList reads them. On Done, each checked day that has both times
 * becomes a day/start/end object. The array is passed to the EditProfileActivity listener and to
 * the target fragment's onActivityResult.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.salon.activity.EditProfileActivity;
import com.miravia.salon.adapter.AdapterTimeSchedule;
import com.miravia.salon.interfaces.SetonScheduleListener;
import com.miravia.salon.models.ModelTimeSchedule;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTimeSchedule extends DialogFragment implements View.OnClickListener {
  private ArrayList<ModelTimeSchedule> modelTimeSchedules;
  /**
   * Holds seven default entries, Sunday to Saturday, built in add_all_days_with_timefirst; they
   * fix both the order and the set of days shown.
   */
  private ArrayList<ModelTimeSchedule> modelTimeSchedulesfilter;
  AdapterTimeSchedule adapterTimeSchedule;
  RecyclerView rv_list_view;
  AppCompatButton btn_done;
  /**
   * Set only when the host is EditProfileActivity; otherwise it stays null and the result goes
   * only to the target fragment.
   */
  public SetonScheduleListener setonScheduleListener;


  public FragmentTimeSchedule() {
    // Required empty public constructor
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof EditProfileActivity) {
      setonScheduleListener = (SetonScheduleListener) activity;
      // Both branches point the field at a static list owned by another class, so changes made to
      // that list here are seen by the owner.
      modelTimeSchedules = EditProfileActivity.modelTimeSchedules;

    } else {
      modelTimeSchedules = FragmentSalonInfoSecond.modelTimeSchedules;

    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_fragment_time_schedule, container, false);
    getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.mipmap.splash_bg));

    initializeViews(view);
    // The defaults must exist before setAdapter calls getTimeDayList, which loops over them.
    add_all_days_with_timefirst();
    setAdapter();
    return view;
  }

  private void setAdapter() {
    adapterTimeSchedule = new AdapterTimeSchedule(getActivity(), getTimeDayList());
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    rv_list_view.setLayoutManager(layoutManager);
    rv_list_view.setAdapter(adapterTimeSchedule);
  }

  private void initializeViews(View view) {
    rv_list_view = view.findViewById(R.id.rv_list_view);
    btn_done = view.findViewById(R.id.btn_done);
    btn_done.setOnClickListener(this);
  }

  public ArrayList<ModelTimeSchedule> getTimeDayList() {

    // For each default day, the first saved entry whose day matches, ignoring case, takes its
    // place, and days with no match keep the default. Example: if only Monday 09:00 to 18:00 is
    // saved, the result has seven entries with the saved Monday object second and defaults
    // everywhere else. A saved entry whose day matches none of the seven is dropped.
    if (modelTimeSchedules.size() > 0) {
      ArrayList<ModelTimeSchedule> getArrayList = new ArrayList<>();
      for (int i = 0; i < modelTimeSchedulesfilter.size(); i++) {
        ModelTimeSchedule newModel = new ModelTimeSchedule();
        boolean isNotFound = true;
        for (int j = 0; j < modelTimeSchedules.size(); j++) {
          if (modelTimeSchedulesfilter.get(i).getDay().equalsIgnoreCase(modelTimeSchedules.get(j).getDay())) {
            newModel = modelTimeSchedules.get(j);
            isNotFound = false;
            break;
          }
        }
        // days without a saved schedule fall back to the default entry
        if (isNotFound) {
          newModel = modelTimeSchedulesfilter.get(i);
        }
        getArrayList.add(newModel);
      }
      // The shared static list is emptied and refilled with the merged week, so its owner sees the
      // same objects the adapter works on.
      modelTimeSchedules.clear();
      modelTimeSchedules.addAll(getArrayList);
    } else {
      // When nothing is saved, the default list itself goes to the adapter and the shared list
      // stays empty.
      return modelTimeSchedulesfilter;
    }
    return modelTimeSchedules;
  }

  private void add_all_days_with_timefirst() {
    modelTimeSchedulesfilter = new ArrayList<>();
    // Each default day is built with false and "00:00" for both times, and Done treats "00:00" as
    // a time not yet chosen.
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.sunday), false, "00:00", "00:00"));
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.monday), false, "00:00", "00:00"));
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.tuesday), false, "00:00", "00:00"));
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.wednesday), false, "00:00", "00:00"));
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.thursday), false, "00:00", "00:00"));
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.friday), false, "00:00", "00:00"));
    modelTimeSchedulesfilter.add(AppManager.getInstant().getModel(getResources().getString(R.string.saturday), false, "00:00", "00:00"));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_done:
        if (adapterTimeSchedule != null) {
          modelTimeSchedules = new ArrayList<>();
          // The adapter's current entries replace this field's reference; the static list it
          // pointed to is not reassigned.
          modelTimeSchedules = adapterTimeSchedule.getSelectedTime();

          if (modelTimeSchedules.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < modelTimeSchedules.size(); i++) {
              try {
                // Unchecked days are skipped. A checked day needs open and close times that are
                // both other than "00:00"; otherwise a toast names the day and nothing is added
                // for it.
                if (modelTimeSchedules.get(i).isChecked()) {
                  if (!modelTimeSchedules.get(i).getOpentime().equalsIgnoreCase("00:00") && !modelTimeSchedules.get(i).getClosetime().equalsIgnoreCase("00:00")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("day", modelTimeSchedules.get(i).getDay());
                    jsonObject.put("start_time", modelTimeSchedules.get(i).getOpentime());
                    jsonObject.put("end_time", modelTimeSchedules.get(i).getClosetime());
                    jsonArray.put(jsonObject);
                    // Each accepted day sends the array built so far to the listener, when one
                    // exists.
                    if (setonScheduleListener != null) {
                      setonScheduleListener.onScheduleLisneterResponse(jsonArray.toString());
                    }
                    if (!jsonArray.toString().equalsIgnoreCase("")) {
                      Intent intent = new Intent();
                      intent.putExtra("data", jsonArray.toString());
                      // The array goes back as the "data" extra, with REQ_CODE_SECOND_FRAGMENT and
                      // RESULT_OK, to the target fragment when one was set, and the dialog is then
                      // dismissed.
                      Fragment fragment = getTargetFragment();
                      if (fragment != null) {
                        fragment.onActivityResult(Constant.REQ_CODE_SECOND_FRAGMENT, Activity.RESULT_OK, intent);
                      }
                      dismiss();
                    }
                  } else {
                    Toast.makeText(getActivity(), "Please select time for " + modelTimeSchedules.get(i).getDay(), Toast.LENGTH_SHORT).show();
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }

            }

          }

        }
        break;
    }
  }
}

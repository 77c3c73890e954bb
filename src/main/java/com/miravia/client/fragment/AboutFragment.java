/*
 * Shows the salon's About page from the static SalonProfileActivity.salonList: address, bio,
 * working days with their hours, and a comma list of category names. Views are looked up right
 * after inflation. The text is filled only when salonList is already set; otherwise the views keep
 * their layout defaults. Tapping the direction label reads the salon's coordinates from the same
 * shared object and the user's position from the host SalonProfileActivity. It then opens a maps
 * route between the two points.
 */
package com.miravia.client.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.utils.AppManager;

public class AboutFragment extends Fragment implements View.OnClickListener {
    View rootView;
    TextView txt_bio,
            txt_address,
            txt_direction,
            txt_mon_friday,
            txt_tv_services,
            txt_booking_type,
            tv_working_start;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_about,container,false);
        initializeViews(rootView);
        return rootView;
    }

    private void initializeViews(View rootView) {
        txt_bio=rootView.findViewById(R.id.txt_bio);
        txt_address=rootView.findViewById(R.id.txt_address);
        txt_direction=rootView.findViewById(R.id.txt_direction);
        txt_mon_friday=rootView.findViewById(R.id.txt_mon_friday);
        txt_tv_services=rootView.findViewById(R.id.txt_tv_services);
        txt_booking_type=rootView.findViewById(R.id.txt_booking_type);
        tv_working_start=rootView.findViewById(R.id.tv_working_start);
        txt_direction.setOnClickListener(this);


        // Filling is skipped when the profile is not loaded yet, and nothing in this class runs it
        // again later.
        if (SalonProfileActivity.salonList!=null)
        {
            setViewOnContaint();
        }



    }

    private void setViewOnContaint() {
        txt_address.setText(SalonProfileActivity.salonList.location);
        txt_bio.setText(SalonProfileActivity.salonList.bio);

        // Days and hours are built as two parallel strings with one line per schedule entry, so
        // line n of the days column matches line n of the hours column. For entries Mon
        // 09:00-17:00 and Tue 10:00-18:00, the days read "Mon\nTue\n" and the hours hold two
        // ranges. Each time in a range is formatted through AppManager's
        // convertTimeintohhssformate.
        if (SalonProfileActivity.salonList.timeSchedule.size()>0)
        {
            String strWorking="";
            String strTime="";
            for (int i=0;i<SalonProfileActivity.salonList.timeSchedule.size();i++)
            {
                strWorking=strWorking+SalonProfileActivity.salonList.timeSchedule.get(i).day+"\n";
                strTime=strTime+AppManager.getInstant().convertTimeintohhssformate(SalonProfileActivity.salonList.timeSchedule.get(i).startTime) +" - "+ AppManager.getInstant().convertTimeintohhssformate(SalonProfileActivity.salonList.timeSchedule.get(i).endTime)+"\n";
            }
            txt_mon_friday.setText(strWorking);
            tv_working_start.setText(strTime);
        }
        else
        {
            // With no schedule, the days view shows a prompt string in smaller, lighter text, and
            // the hours view is left as it was.
            txt_mon_friday.setText(getString(R.string.add_time_schedule));
            txt_mon_friday.setTextSize(12);
            txt_mon_friday.setTextColor(getActivity().getResources().getColor(R.color.hearder_trns_color));
        }

        if (SalonProfileActivity.salonList.category.size()>0)
        {
            String strService="";
            for (int i=0;i<SalonProfileActivity.salonList.category.size();i++)
            {
                // Every name is followed by ", ", so the text ends with a trailing separator, as
                // in "Hair, Beard, ".
                strService=strService+SalonProfileActivity.salonList.category.get(i).name+", ";
            }
            txt_tv_services.setText(strService);
        }
        else
        {
            txt_tv_services.setText(getString(R.string.please_add_category));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.txt_direction)
        {

            // Coordinates are stored as strings, and parseDouble throws NumberFormatException if
            // either one is empty or not numeric.
            double curlat = Double.parseDouble(SalonProfileActivity.salonList.latitude);

            double curlang =  Double.parseDouble(SalonProfileActivity.salonList.longitude);

            // The start point comes from the lat and lng fields of the host activity, so this cast
            // requires the fragment to be inside SalonProfileActivity.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr=" + ((SalonProfileActivity)getActivity()).lat + "," + ((SalonProfileActivity)getActivity()).lng + "&daddr=" + curlat + "," + curlang));
            startActivity(intent);

        }
    }
}

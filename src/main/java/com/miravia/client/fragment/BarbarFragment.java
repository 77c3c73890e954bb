/*
 * Lists the salon's barbers from the static SalonProfileActivity.salonList in a vertical
 * RecyclerView. When that list is null or empty, it shows a no-data label instead. Choosing a
 * barber stores the salon and that barber in the AppManager singleton. It then starts
 * BookingActivity with the extra from_calling set to "BarberFragment".
 */
package com.miravia.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.client.activity.BookingActivity;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.adapter.BarberAdapter;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.utils.AppManager;

public class BarbarFragment extends Fragment implements SetOnItemClickListener
{
    View rootView;
    RecyclerView recycler_barber;
    TextView no_data_found;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_barber,container,false);
        setUpPane(rootView);
        return rootView;
    }
    private void setUpPane(View rootView)
    {
        recycler_barber=rootView.findViewById(R.id.recycler_barber);
        no_data_found=rootView.findViewById(R.id.no_data_found);
        // Only barberList is checked for null; salonList itself must already be set when this view
        // is created.
        if (SalonProfileActivity.salonList.barberList!=null)
        {
            if (SalonProfileActivity.salonList.barberList.size()>0)
            {
                setAdapter();
            }
            else
            {
                no_data_found.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            no_data_found.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter()
    {
        recycler_barber.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // The fragment passes itself as the click listener, so row taps come back to
        // onItemClickListener with the row position.
        recycler_barber.setAdapter(new BarberAdapter(getActivity(),SalonProfileActivity.salonList.barberList,this));
    }

    @Override
    public void onItemClickListener(int position, String strMsg) {

        // The position indexes the same barberList the adapter was built from. The salon and
        // barber are stored in AppManager before BookingActivity is started.
        AppManager.getInstant().setSearchSaloneList(SalonProfileActivity.salonList);
        AppManager.getInstant().setSearchModelBarber(SalonProfileActivity.salonList.barberList.get(position));
        startActivity(new Intent(getActivity(), BookingActivity.class).putExtra("from_calling","BarberFragment"));
    }
}

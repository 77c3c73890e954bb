/*
 * Shows barbers in a Spinner, each row holding the barber's full name and a Glide-loaded profile
 * image, with user_image while loading or on error.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.salon.models.ModelBarberList;

import java.util.List;

public class SelectBarberAdapter extends ArrayAdapter<ModelBarberList.BarberList> {

    public SelectBarberAdapter(Context context, int resource, List<ModelBarberList.BarberList> barberList) {
        super(context, resource, barberList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner reuses the dropdown row, so the selected item looks the same as it
        // does in the open list.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; items come through
        // getItem from the list given to ArrayAdapter.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter__spinner_barber, parent, false);
        ImageView img_barber = view.findViewById(R.id.img_barber1);
        TextView txt_barber_name = view.findViewById(R.id.txt_barber_name1);
        txt_barber_name.setText(getItem(position).fullName);
        Glide.with(getContext()).load(getItem(position).profileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(img_barber);
        return view;
    }
}

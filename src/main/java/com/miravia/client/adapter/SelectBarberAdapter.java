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

public class SelectBarberAdapter extends ArrayAdapter {
    Context context;
    List<ModelBarberList.BarberList> barberList;

    public SelectBarberAdapter(Context context, int resource, List<ModelBarberList.BarberList> barberList) {
        super(context, resource, barberList);
        this.barberList = barberList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return barberList.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter__spinner_barber, parent, false);
        ImageView img_barber = (ImageView) view.findViewById(R.id.img_barber1);
        TextView txt_barber_name = (TextView) view.findViewById(R.id.txt_barber_name1);
        txt_barber_name.setText(barberList.get(position).fullName);
        Glide.with(context).load(barberList.get(position).profileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(img_barber);

        return view;
    }
}

/*
 * Supplies the rows of a spinner that lists services, and draws the closed spinner and each
 * drop-down entry with the same layout. Each row shows a service's name, its createdAt value and
 * its cost followed by " SAR". The list given to the constructor is passed to ArrayAdapter and
 * also kept in a field. getCount and the row binding read that field.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.client.model.NewBookModel;

import java.util.List;

public class SpinnerServiceAdapter extends ArrayAdapter {
    Context context;
    List<NewBookModel.ServiceList> serviceList;

    public SpinnerServiceAdapter(Context context, int resource, List<NewBookModel.ServiceList> serviceList) {
        super(context, resource, serviceList);
        this.serviceList=serviceList;
        this.context=context;
    }

    @Override
    public int getCount() {
        // The count comes from the kept list, so the spinner shows exactly one row per entry in
        // serviceList.
        return serviceList.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call and ignores convertView, so each closed view and drop-down
     * row is built from scratch. The time column shows createdAt as it arrives, and the rate is
     * the cost joined to " SAR"; a cost of 50 becomes "50 SAR".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_spinner_service, parent, false);
        TextView txt_service_name = view.findViewById(R.id.txt_service_name1);
        TextView txt_time = view.findViewById(R.id.txt_time1);
        TextView txt_rate = view.findViewById(R.id.txt_rate1);
        txt_service_name.setText(serviceList.get(position).serviceName);
        txt_time.setText(serviceList.get(position).createdAt);
        txt_rate.setText(serviceList.get(position).serviceCost+" SAR");

        return view;
    }
}

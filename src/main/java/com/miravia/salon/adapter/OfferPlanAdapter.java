/*
 * Backs a list of advertisement plans, with one text row per plan showing its day count followed
 * by the localized "day" string. A plan of 30 days shows "30" joined directly to that string, with
 * no separator added here.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.salon.models.ModelOfferList;

import java.util.ArrayList;

public class OfferPlanAdapter extends BaseAdapter {

    Context context;
    ArrayList<ModelOfferList.AdvertisementPlanList> advertisementPlanLists;
    LayoutInflater layoutInflater;

    public OfferPlanAdapter(Context applicationContext, ArrayList<ModelOfferList.AdvertisementPlanList> advertisementPlanLists) {
        this.context = applicationContext;
        this.advertisementPlanLists = advertisementPlanLists;
        layoutInflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return advertisementPlanLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the plan, so callers must read the plan from their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row layout is inflated on every call, and the view passed in is not reused.
        view = layoutInflater.inflate(R.layout.item_plan_list_layout, viewGroup, false);
        TextView textView = view.findViewById(R.id.txt_plan_list);
        textView.setText(advertisementPlanLists.get(position).days + context.getResources().getString(R.string.day));
        return view;
    }
}

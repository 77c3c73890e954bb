/*
 * Lists advertisement plans, each row showing its length in days and its price, with a buy label
 * per row. A tap on buy reaches the caller's SetOnItemClickListener with the row position and an
 * empty tag, and the caller looks the plan up in its own list by that position.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.models.ModelOfferList;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {
    SetOnItemClickListener setOnItemClickListener;
    Context context;
    List<ModelOfferList.AdvertisementPlanList> planList;

    public AdsAdapter(Context context, List<ModelOfferList.AdvertisementPlanList> planList, SetOnItemClickListener setOnItemClickListener) {
        this.context = context;
        this.planList = planList;
        this.setOnItemClickListener = setOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Days and the localized day word are joined with a space; for example 7 days shows "7 "
        // followed by the R.string.day text.
        holder.tv_ads_days.setText(planList.get(position).days + " " + context.getResources().getString(R.string.day));
        // Price and currency text are joined with no space between them, unlike the days line.
        holder.tv_ads_amount.setText(planList.get(position).price + context.getResources().getString(R.string.sar));
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_ads_days, tv_ads_amount, tv_ads_buy;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ads_days = itemView.findViewById(R.id.tv_ads_days);
            tv_ads_amount = itemView.findViewById(R.id.tv_ads_amount);
            tv_ads_buy = itemView.findViewById(R.id.tv_ads_buy);
            // Only the buy label takes clicks; taps elsewhere on the row do nothing.
            tv_ads_buy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is empty because a row has one action, so the position alone identifies the
            // chosen plan.
            setOnItemClickListener.onItemClickListener(getAdapterPosition(), "");
        }
    }
}

/*
 * Displays subscription plans in a RecyclerView, one row per entry of the supplied list, and
 * reports taps on each row's buy label to the listener given at construction. Each bind reads the
 * stored "lang" preference to choose between the plain and Arabic name and duration-type fields,
 * formats the price, and loads the plan image through Glide. Only the buy label is wired for
 * clicks. The listener receives the holder's adapter position and an empty tag, so the caller must
 * map that position back into its own copy of the list.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.models.ModelSubscriptionList;
import com.miravia.utils.SharedPreference;

import java.util.List;

public class SunbscriptionAdapter extends RecyclerView.Adapter<SunbscriptionAdapter.MyViewHolder> {
    SetOnItemClickListener setOnItemClickListener;
    Context context;
    List<ModelSubscriptionList.SubscriptionPlanList> subArrayList;

    public SunbscriptionAdapter(Context context, List<ModelSubscriptionList.SubscriptionPlanList> subArrayList, SetOnItemClickListener setOnItemClickListener) {
        this.context = context;
        this.subArrayList = subArrayList;
        this.setOnItemClickListener = setOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The preference is read once here and again for the duration. Any stored value other than
        // "en" (compared case-insensitively) selects the Arabic fields. For example, "EN" shows
        // English, but "fr" shows Arabic.
        if(SharedPreference.getSharedPrefData(context,"lang").equalsIgnoreCase("en"))
            holder.tv_sub_title.setText(subArrayList.get(position).name);
        else
            holder.tv_sub_title.setText(subArrayList.get(position).nameArabic);

        // The price is wrapped as "$" + price + "/-", so a price of 99 is shown as "$99/-".
        holder.tv_sub_amount.setText("$"+subArrayList.get(position).price+"/-");
        if(SharedPreference.getSharedPrefData(context,"lang").equalsIgnoreCase("en"))
        holder.tv_sub_time.setText(subArrayList.get(position).duration+" "+subArrayList.get(position).durationType);
        else
        holder.tv_sub_time.setText(subArrayList.get(position).duration+" "+subArrayList.get(position).durationTypeArabic);
        holder.tv_sub_desc.setText(subArrayList.get(position).description);
        // The same mipmap serves as the placeholder while loading and as the error image if the
        // load fails.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.subsc_team).error(R.mipmap.subsc_team)).load(subArrayList.get(position).image).into(holder.img_sub);

    }

    @Override
    public int getItemCount() {
        return subArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_sub;
        TextView tv_sub_title, tv_sub_buy, tv_sub_amount, tv_sub_time, tv_sub_desc;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_sub = itemView.findViewById(R.id.img_sub);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            tv_sub_buy = itemView.findViewById(R.id.tv_sub_buy);
            tv_sub_amount = itemView.findViewById(R.id.tv_sub_amount);
            tv_sub_time = itemView.findViewById(R.id.tv_sub_time);
            tv_sub_desc = itemView.findViewById(R.id.tv_sub_desc);
            tv_sub_buy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
            // pending or the row is being removed, and that value is passed on unchanged.
            setOnItemClickListener.onItemClickListener(getAdapterPosition(),"");
        }
    }
}

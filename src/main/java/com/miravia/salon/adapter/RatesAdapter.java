/*
 * Displays client ratings in a RecyclerView, one row per RatingModel.RatingList entry, with the
 * client's name, creation time, star rating and circular profile picture. It only reads the list
 * handed to the constructor and has no click handling.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.model.RatingModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RatesAdapter extends RecyclerView.Adapter<RatesAdapter.MyViewHolder> {

    Context context;
    List<RatingModel.RatingList> ratingModels;

    public RatesAdapter(Context context, List<RatingModel.RatingList> ratingModels) {

        this.context = context;
        this.ratingModels = ratingModels;

    }

    @NonNull
    @Override
    public RatesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rates, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RatesAdapter.MyViewHolder holder, int position) {

        // Both name and createdAt are shown exactly as received; no date formatting happens here.
        holder.tv_salon_name.setText(ratingModels.get(position).clientName);
        holder.tv_time.setText(ratingModels.get(position).createdAt);

        // An empty rating string is skipped, so Float.parseFloat is never given ""; a value such
        // as "4.5" sets four and a half stars.
        if (!ratingModels.get(position).rating.equalsIgnoreCase("")) {
            holder.rating_bar.setRating(Float.parseFloat(ratingModels.get(position).rating));
        }

        // user_image serves as both the loading placeholder and the fallback when the picture
        // can't be loaded.
        Glide.with(context).load(ratingModels.get(position).clientProfileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(holder.img_salon);

    }

    @Override
    public int getItemCount() {
        return ratingModels.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView img_salon;
        AppCompatRatingBar rating_bar;
        TextView tv_salon_name, tv_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rating_bar = itemView.findViewById(R.id.rating_bar);
            img_salon = itemView.findViewById(R.id.img_salon);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_salon_name = itemView.findViewById(R.id.tv_salon_name);

        }
    }
}

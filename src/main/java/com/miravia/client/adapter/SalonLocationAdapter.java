/*
 * Binds salons from a search result into RecyclerView cards showing name, location, distance,
 * average rating and profile picture. Each holder listens for taps on its whole card and hands the
 * adapter position and that salon's salonId to the SetOnItemClickListener given at construction.
 * The list is held by reference, so a caller that changes it must notify the adapter.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.model.SearchModel;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.utils.AppManager;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

// the map's carousel: one card per salon, a tap books it
public class SalonLocationAdapter extends RecyclerView.Adapter<SalonLocationAdapter.MyViewHolder> {
    private Context mContext;
    private List<SearchModel.SalonList> salonLists;
    private SetOnItemClickListener setOnItemClickListener;

    public SalonLocationAdapter(Context mContext, List<SearchModel.SalonList> salonLists, SetOnItemClickListener setOnItemClickListener) {
        this.mContext = mContext;
        this.salonLists = salonLists;
        this.setOnItemClickListener = setOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_salon_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SearchModel.SalonList salon = salonLists.get(position);
        holder.txt_name.setText(salon.salonName);
        holder.txt_location.setText(salon.location);
        // The distance goes through AppManager's getIntToString, then the localized km text is
        // appended directly, with no space added by this code.
        holder.txt_dis.setText(AppManager.getInstant().getIntToString(salon.distance) + mContext.getString(R.string.km));
        // avgRating is a nullable wrapper, and unboxing null into setRating would throw, so the
        // bar is set only when a rating exists.
        if (salon.avgRating != null) {
            holder.rating_bar.setRating(salon.avgRating);
        }
        // logo_img shows while loading and also stays when the URL is null or the load fails.
        Glide.with(mContext).load(salon.profileImage)
                .apply(new RequestOptions().placeholder(R.mipmap.logo_img).error(R.mipmap.logo_img))
                .into(holder.img_salon);
    }

    @Override
    public int getItemCount() {
        return salonLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView img_salon;
        TextView txt_name, txt_location, txt_dis;
        RatingBar rating_bar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_salon = itemView.findViewById(R.id.img_salon);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_location = itemView.findViewById(R.id.txt_location);
            txt_dis = itemView.findViewById(R.id.txt_dis);
            rating_bar = itemView.findViewById(R.id.rating_bar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens rather than captured at bind time, so it
            // follows the row if items shift; the salonId goes in the listener's action argument.
            setOnItemClickListener.onItemClickListener(getAdapterPosition(), salonLists.get(getAdapterPosition()).salonId);
        }
    }
}

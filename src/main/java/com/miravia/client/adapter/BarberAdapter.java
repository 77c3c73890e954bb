/*
 * Lists barbers from a caller-supplied list, showing each one's name, bio and profile picture in a
 * round image view. Glide loads the picture, with a default user image while loading and on error.
 * Each row is its own click listener and reports the tapped position and that barber's id to the
 * SetOnItemClickListener given at construction.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.model.SearchModel;
import com.miravia.interfaces.SetOnItemClickListener;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class BarberAdapter extends RecyclerView.Adapter<BarberAdapter.MyViewHolder> {

    Context context;
    /**
     * Kept as given and read on every bind and tap, so the rows reflect its current contents.
     */
    List<SearchModel.BarberList> barberList;
    SetOnItemClickListener setOnItemClickListener;

    public BarberAdapter(Context context, List<SearchModel.BarberList> barberList, SetOnItemClickListener setOnItemClickListener) {
        this.context = context;
        this.barberList = barberList;
        this.setOnItemClickListener = setOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_barber, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txt_name.setText(barberList.get(position).fullName);
        holder.txt_bio.setText(barberList.get(position).bio);
        // The same default user image stands in while the picture loads and when loading fails.
        Glide.with(context).load(barberList.get(position).profileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(holder.img_barber);
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the time RecyclerView asks.
        return barberList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView img_barber;
        TextView txt_name, txt_bio;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_barber = itemView.findViewById(R.id.img_barber);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_bio = itemView.findViewById(R.id.txt_bio);
            // The whole row is clickable, not just the picture or the name.
            itemView.setOnClickListener(this);
        }

        // A tap books with this barber
        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than bind time, and the same position picks
            // the barber whose id goes to the listener.
            setOnItemClickListener.onItemClickListener(getAdapterPosition(), barberList.get(getAdapterPosition()).barberId);
        }
    }
}

/*
 * Lists the salon's barbers with photo, name, phone and an active or inactive label, and routes
 * each row's edit and delete buttons back to the caller. A click reports the row position and the
 * tag "Edit" or "Delete" through SetOnItemClickListener. The rows read the list passed to the
 * constructor, so the caller acts on its own list and must notify this adapter for changes to
 * show.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.models.ModelBarberList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BarberAdapter extends RecyclerView.Adapter<BarberAdapter.MyViewHolder> {

    Context context;
    SetOnItemClickListener setOnItemClickListener;
    List<ModelBarberList.BarberList> barberList;

    public BarberAdapter(Context context, SetOnItemClickListener setOnItemClickListener, List<ModelBarberList.BarberList> barberList) {
        this.context = context;
        this.setOnItemClickListener = setOnItemClickListener;
        this.barberList = barberList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barber_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_barber_name.setText(barberList.get(position).fullName);
        holder.tv_barber_phone.setText(barberList.get(position).phoneNumber);
        // Only the exact string "1" counts as active; null, "0" or any other value shows inactive,
        // and putting the literal first keeps a null status from throwing.
        holder.tv_barber_status.setText("1".equals(barberList.get(position).status) ? R.string.active : R.string.inactive);
        // The same default user image shows while loading and when the load fails, so a row
        // without a usable profile image still gets a picture.
        Glide.with(context).load(barberList.get(position).profileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(holder.ci_barber_image);
    }

    @Override
    public int getItemCount() {
        return barberList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ci_barber_image;
        TextView tv_barber_name, tv_barber_phone, tv_barber_status;
        AppCompatButton btn_edit, btn_delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ci_barber_image = itemView.findViewById(R.id.ci_barber_image);
            tv_barber_name = itemView.findViewById(R.id.tv_barber_name);
            tv_barber_phone = itemView.findViewById(R.id.tv_barber_phone);
            tv_barber_status = itemView.findViewById(R.id.tv_barber_status);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_edit.setOnClickListener(this);
            // Only these two buttons take clicks, so the row itself is not tappable.
            btn_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any click other than btn_edit is reported as "Delete", which holds because only the
            // two buttons carry this listener.
            setOnItemClickListener.onItemClickListener(getAdapterPosition(), v.getId() == R.id.btn_edit ? "Edit" : "Delete");
        }
    }
}

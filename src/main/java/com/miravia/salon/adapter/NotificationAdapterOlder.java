/*
 * Shows a list of ModelNotificationSL.Older items as RecyclerView rows built from the
 * list_item_notification layout. onBindViewHolder picks the header text by the "lang" preference
 * and fills in sender, message, time and avatar. It shows that header only where notificationDate
 * differs from the row above, and shows the accept/reject panel only for a type "1" row whose
 * position matches check. Button taps report the position to the SetOnItemClickListener with
 * "AcceptOlder" or "RejectOlder", so one listener can tell these rows from other lists. A row tap
 * toggles check and rebinds all rows.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.models.ModelNotificationSL;
import com.miravia.utils.AppManager;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationAdapterOlder extends RecyclerView.Adapter<NotificationAdapterOlder.MyViewHolder> {

    Context context;
    /**
     * Every bind and getItemCount index into this list directly, so each bound position must be
     * below its size.
     */
    List<ModelNotificationSL.Older> modelNotification;

    public NotificationAdapterOlder(Context context, List<ModelNotificationSL.Older> modelNotification, SetOnItemClickListener setOnItemClickListener) {
        this.context = context;
        this.modelNotification = modelNotification;
        this.setOnItemClickListener = setOnItemClickListener;
        day_filter = "";
    }

    /**
     * Each bind overwrites this from the row above before using it, so what a previous bind or
     * click left here does not affect the header.
     */
    public String day_filter = "";
    SetOnItemClickListener setOnItemClickListener;
    /**
     * Position of the one row whose accept/reject panel is shown, or -1 for none; only a row tap
     * changes it.
     */
    int check = -1;

    @Override
    @NonNull
    public NotificationAdapterOlder.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
        return new NotificationAdapterOlder.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapterOlder.MyViewHolder holder, int position) {

        // A "lang" value of "en" (any case) shows notificationDate; any other value shows
        // notificationDateArabic.
        if(SharedPreference.getSharedPrefData(context,"lang").equalsIgnoreCase("en"))
        {
            holder.txt_title.setText(modelNotification.get(position).notificationDate);
        }else
        {
            holder.txt_title.setText(modelNotification.get(position).notificationDateArabic);
        }

        holder.tv_sender_name.setText(modelNotification.get(position).fullName);
        holder.tv_notification.setText(modelNotification.get(position).message);
        holder.tv_time.setText(AppManager.getInstant().yyyymmddhhmmssconvert_to_hhmmhours(modelNotification.get(position).date));

        // a date header opens each day: compare with the row above, whatever order rows are bound in
        day_filter = position == 0 ? "" : modelNotification.get(position - 1).notificationDate;
        // Example with dates A, A, B: row 0 shows its header; row 1 equals A and hides it; row 2
        // differs and shows it. Grouping always compares notificationDate, whichever text the
        // header shows.
        if (day_filter.equalsIgnoreCase("")) {
            day_filter = modelNotification.get(position).notificationDate;
            holder.txt_title.setVisibility(View.VISIBLE);
        } else {
            // The match ignores case, so dates that differ only in letter case share one header.
            if (day_filter.equalsIgnoreCase(modelNotification.get(position).notificationDate)) {
                holder.txt_title.setVisibility(View.GONE);
            } else {
                holder.txt_title.setVisibility(View.VISIBLE);
                day_filter = modelNotification.get(position).notificationDate;
            }

        }

        // user_image is shown while the avatar loads and stays if loading fails.
        Glide.with(context).load(modelNotification.get(position).image)
                .apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image))
                .into(holder.img_salon);

        // Rows whose type is not "1" never show img_active or the panel, whatever check holds.
        if (modelNotification.get(position).type.equalsIgnoreCase("1")) {
            holder.img_active.setVisibility(View.VISIBLE);
            if (check == position) {
                holder.ll_layout_accept_delete.setVisibility(View.VISIBLE);
            } else {
                holder.ll_layout_accept_delete.setVisibility(View.GONE);
            }

        } else {
            holder.img_active.setVisibility(View.GONE);
            holder.ll_layout_accept_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return modelNotification.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_title;
        TextView tv_notification;
        TextView tv_time;
        CircleImageView img_salon;
        AppCompatButton btn_accept;
        AppCompatButton btn_reject;
        TextView tv_sender_name;
        LinearLayout item_parent_layout;
        ImageView img_active;
        LinearLayout ll_layout_accept_delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_layout_accept_delete = itemView.findViewById(R.id.ll_layout_accept_delete);
            txt_title = itemView.findViewById(R.id.txt_title);
            tv_notification = itemView.findViewById(R.id.tv_notification);
            tv_time = itemView.findViewById(R.id.tv_time);
            img_salon = itemView.findViewById(R.id.img_salon);
            btn_accept = itemView.findViewById(R.id.btn_accept);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            tv_sender_name = itemView.findViewById(R.id.tv_sender_name);
            item_parent_layout = itemView.findViewById(R.id.item_parent_layout);
            img_active = itemView.findViewById(R.id.img_active);
            item_parent_layout.setOnClickListener(this);
            btn_accept.setOnClickListener(this);
            btn_reject.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_accept:
                    // The position comes from getAdapterPosition at tap time, so it reflects the
                    // current list rather than the position at binding.
                    setOnItemClickListener.onItemClickListener(getAdapterPosition(), "AcceptOlder");
                    break;
                case R.id.btn_reject:
                    setOnItemClickListener.onItemClickListener(getAdapterPosition(), "RejectOlder");
                    break;
                case R.id.item_parent_layout:
                    // Acts as a toggle: check 2 with row 2 tapped gives -1, and row 4 tapped gives
                    // 4, so at most one panel is open.
                    if (check != getAdapterPosition())
                        check = getAdapterPosition();
                    else check = -1;
                    day_filter = "";
                    // Rebinding every row closes the panel that was open, opens the new one and
                    // recomputes all date headers.
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}

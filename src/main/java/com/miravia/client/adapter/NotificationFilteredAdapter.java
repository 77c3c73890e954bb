/*
 * Binds ModelNotificationCl.Older entries into adapter_notification rows of a RecyclerView. Each
 * row shows the message, sender name, a converted time and a Glide-loaded image, plus a date
 * header. The header's text follows the "lang" preference, while its visibility comes from
 * comparing each row's notificationDate with the row before it, so consecutive rows with the same
 * date share one header.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.model.ModelNotificationCl;
import com.miravia.utils.AppManager;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationFilteredAdapter extends RecyclerView.Adapter<NotificationFilteredAdapter.MyViewHolder> {

    List<ModelNotificationCl.Older> notificationModelArrayList;
    Context context;
    /**
     * Scratch value rewritten on every bind; within one onBindViewHolder call it first holds the
     * previous row's date, and after the call it holds no state that is read again.
     */
    public String day_filter = "";

    public NotificationFilteredAdapter(Context context, List<ModelNotificationCl.Older> notificationModelArrayList) {
        this.context = context;
        this.notificationModelArrayList = notificationModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Any "lang" value other than "en" (case-insensitive) displays notificationDateArabic.
        if (SharedPreference.getSharedPrefData(context, "lang").equalsIgnoreCase("en"))
            holder.txt_date.setText(notificationModelArrayList.get(position).notificationDate);
        else
            holder.txt_date.setText(notificationModelArrayList.get(position).notificationDateArabic);

        // a date header opens each day: compare with the row above, whatever order rows are bound in
        day_filter = position == 0 ? "" : notificationModelArrayList.get(position - 1).notificationDate;
        // Grouping always compares notificationDate, even while the Arabic text is displayed.
        // Example: dates "A", "A", "B" give a header that is visible, hidden, then visible. A
        // previous row with an empty date is treated like position 0 and shows the header.
        if (day_filter.equalsIgnoreCase("")) {
            day_filter = notificationModelArrayList.get(position).notificationDate;
            holder.txt_date.setVisibility(View.VISIBLE);
        } else {
            if (day_filter.equalsIgnoreCase(notificationModelArrayList.get(position).notificationDate)) {
                holder.txt_date.setVisibility(View.GONE);
            } else {
                holder.txt_date.setVisibility(View.VISIBLE);
                day_filter = notificationModelArrayList.get(position).notificationDate;
            }
        }
        holder.txt_des.setText(notificationModelArrayList.get(position).message);

        // The raw date goes through AppManager's yyyymmddhhmmssconvert_to_hhmmhours; the header
        // above and this time come from different fields.
        holder.txt_time.setText(AppManager.getInstant().yyyymmddhhmmssconvert_to_hhmmhours(notificationModelArrayList.get(position).date));
        holder.txt_salon_name.setText(notificationModelArrayList.get(position).fullName);
        // featured_img shows while loading and when the load fails, so a recycled row never keeps
        // the previous entry's picture.
        Glide.with(context)
                .load(notificationModelArrayList.get(position).image)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.featured_img)
                        .error(R.mipmap.featured_img))
                .into(holder.img_salon);
    }

    @Override
    public int getItemCount() {
        return notificationModelArrayList.size();
    }

    /**
     * Looks up the row's views once per inflation; onBindViewHolder sets only the date,
     * description, time, name and image.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative_main;
        TextView txt_date, txt_des, txt_time, txt_accept, txt_reject, txt_salon_name;
        LinearLayout linear_buttons;
        CircleImageView img_salon;

        public MyViewHolder(@NonNull View view) {
            super(view);
            linear_buttons = view.findViewById(R.id.linear_buttons);
            relative_main = view.findViewById(R.id.relative_main);
            txt_date = view.findViewById(R.id.txt_date);
            txt_des = view.findViewById(R.id.txt_des);
            txt_time = view.findViewById(R.id.txt_time);
            txt_accept = view.findViewById(R.id.txt_accept);
            txt_reject = view.findViewById(R.id.txt_reject);
            txt_salon_name = view.findViewById(R.id.txt_salon_name);
            img_salon = view.findViewById(R.id.img_salon);
        }
    }
}

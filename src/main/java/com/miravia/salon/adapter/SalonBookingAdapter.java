/*
 * Lists a salon's bookings from ModelBookingList.bookingDetail, showing service, cost with a
 * currency suffix, client, barber, date formatted by AppManager, address and client picture. The
 * tv_time label marks each booking as home or salon; tapping a home label opens a map at the
 * booking's coordinates through intentMap, or shows a toast when the booking has no address. The
 * more icon appears only for bookings whose status is "0", and its taps go to the listener with
 * the position, an empty action string and the tapped view. The adapter reads the model but never
 * changes it.
 */
package com.miravia.salon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.choota.dev.ctimeago.TimeAgo;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemReturnViewClickListener;
import com.miravia.salon.models.ModelBookingList;
import com.miravia.utils.AppManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SalonBookingAdapter extends RecyclerView.Adapter<SalonBookingAdapter.MyViewHolder> {

    /**
     * An Activity rather than a plain Context, because intentMap starts an activity from it and
     * resources are read through it.
     */
    Activity context;
    ModelBookingList modelbookingList;
    SetOnItemReturnViewClickListener setOnItemClickListener;

    public SalonBookingAdapter(Activity context, ModelBookingList modelbookingList, SetOnItemReturnViewClickListener setOnItemClickListener) {
        this.context = context;
        this.modelbookingList = modelbookingList;
        this.setOnItemClickListener = setOnItemClickListener;
    }

    @NonNull
    @Override
    public SalonBookingAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SalonBookingAdapter.MyViewHolder holder, int position) {

        holder.txt_service.setText(modelbookingList.bookingDetail.get(position).serviceName);
        // The cost string is followed directly by the currency string, e.g. "50" plus the sar
        // text.
        holder.txt_currency.setText(modelbookingList.bookingDetail.get(position).serviceCost + context.getResources().getString(R.string.sar));
        holder.txt_name.setText(modelbookingList.bookingDetail.get(position).clientName);
        holder.tv_barber_name.setText(modelbookingList.bookingDetail.get(position).barberName);
        // home_status "1" selects the home label and text color, anything else the salon label;
        // the click handler later decides by comparing this label text, so the label and the map
        // behavior depend on each other.
        if (modelbookingList.bookingDetail.get(position).home_status.equalsIgnoreCase("1")) {
            holder.tv_time.setText(context.getResources().getString(R.string.home_booking));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.txt_color));
        } else {
            holder.tv_time.setText(context.getResources().getString(R.string.salon_booking));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.orange));
        }
        holder.txt_open.setText(AppManager.getInstant().showSaloBookingDate(modelbookingList.bookingDetail.get(position).bookDateTime));
        holder.txt_location.setText(modelbookingList.bookingDetail.get(position).booking_address);

        // Only status "0" rows show the more icon, so the listener is only reachable from those
        // rows.
        if (modelbookingList.bookingDetail.get(position).status.equalsIgnoreCase("0")) {
            holder.img_more_icon.setVisibility(View.VISIBLE);
        } else {
            holder.img_more_icon.setVisibility(View.GONE);
        }

        Glide.with(context).load(modelbookingList.bookingDetail.get(position).clientProfileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(holder.img_salon);

    }

    /**
     * Parses date2 with a year, day, month, time pattern and returns TimeAgo's relative text for
     * it; if parsing fails the stack trace is printed and "" is returned.
     */
    private String datefromated(String date2) {

        String outputPattern = "yyyy-dd-MM HH:mm:ss";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String str = "";
        try {
            Date date = outputFormat.parse(date2);
            str = new TimeAgo().locale(context).with(outputFormat).getTimeAgo(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return modelbookingList.bookingDetail.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView img_salon;
        TextView txt_title, txt_currency, txt_service;
        TextView txt_name, txt_open, tv_time;
        ImageView img_more_icon;
        TextView txt_location;
        TextView tv_barber_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_service = itemView.findViewById(R.id.txt_service);
            txt_currency = itemView.findViewById(R.id.txt_currency);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_open = itemView.findViewById(R.id.txt_open);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_barber_name = itemView.findViewById(R.id.tv_barber_name);
            img_salon = itemView.findViewById(R.id.img_salon);
            img_more_icon = itemView.findViewById(R.id.img_more_icon);
            txt_location = itemView.findViewById(R.id.txt_location);
            // Both views route to onClick, which dispatches by view id.
            img_more_icon.setOnClickListener(this);
            tv_time.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_time:
                    // Rows labelled as salon bookings ignore the tap; only home bookings can open
                    // the map.
                    if (tv_time.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.home_booking))) {
                        // An empty address shows a toast; a non-empty address with an empty
                        // latitude does nothing.
                        if (!modelbookingList.bookingDetail.get(getAdapterPosition()).booking_address.equalsIgnoreCase("")) {
                            if (!modelbookingList.bookingDetail.get(getAdapterPosition()).bookingLatitude.equalsIgnoreCase("")) {
                                Double latitude = Double.parseDouble(modelbookingList.bookingDetail.get(getAdapterPosition()).bookingLatitude);
                                Double longitude = Double.parseDouble(modelbookingList.bookingDetail.get(getAdapterPosition()).bookingLongitude);
                                intentMap(latitude, longitude);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.boking_address), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case R.id.img_more_icon:
                    // The empty action string and the clicked view are passed so the caller knows
                    // which icon was tapped and for which row.
                    setOnItemClickListener.onItemReturnViewClickListener(getAdapterPosition(), "", v);
                    break;
            }
        }
    }

    /**
     * Builds a maps query from the two numbers joined by a comma, e.g. 24.7 and 46.6 give
     * "24.7,46.6", and opens it with ACTION_VIEW so any app handling such links can show it.
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
     */
    public void intentMap(Double lat, Double lng) {
        String uri = "http://maps.google.com/maps?q=" + lat + "," + lng + "(Location)&iwloc=A&hl=es";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

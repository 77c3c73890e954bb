/*
 * Binds a list of booking records into RecyclerView rows inflated from adapter_booking. Each row
 * shows the service, cost, salon, barber, date, salon image and a home or salon booking label. The
 * row's status string decides which one of three indicators is visible. The list is kept by
 * reference, so a caller that changes it must notify the adapter. Tapping the more icon is the
 * only click handled, and it is passed to the listener given to the constructor.
 */
package com.miravia.client.adapter;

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
import com.miravia.interfaces.SetOnItemReturnViewClickListener;
import com.miravia.salon.models.ModelBookingList;
import com.miravia.utils.AppManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.MyViewHolder> {

    /**
     * Stored as passed in, not copied; getItemCount reads its size, so it must not be null.
     */
    List<ModelBookingList.BookingDetail> mBookingDetails;
    Context context;
    /**
     * Receives only more-icon taps, as adapter position, an empty string and the tapped view.
     */
    SetOnItemReturnViewClickListener setOnItemClickListener;

    public BookingAdapter(Context context, List<ModelBookingList.BookingDetail> mBookingDetails, SetOnItemReturnViewClickListener setOnItemClickListener) {
        this.context = context;
        this.mBookingDetails = mBookingDetails;
        this.setOnItemClickListener = setOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_booking, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txt_service.setText(mBookingDetails.get(position).serviceName);
        // Cost and the sar resource text are joined with no separator, so a cost of "50" is
        // followed directly by that text.
        holder.txt_currency.setText(String.format("%s%s", mBookingDetails.get(position).serviceCost, context.getResources().getString(R.string.sar)));
        holder.txt_salon_name.setText(mBookingDetails.get(position).salonName);
        holder.txt_barber_name.setText(mBookingDetails.get(position).barberName);

        // The class [a-z[A-Z]] is a union, so it matches any ASCII letter; find() succeeds if the
        // date string holds at least one letter. The pattern is compiled again on every bind.
        Pattern p = Pattern.compile("[a-z[A-Z]]+");
        Matcher m = p.matcher(mBookingDetails.get(position).created_at_formated);

        // A date string that already contains letters is shown as it is; one made only of digits
        // and separators is reformatted through AppManager's getniceDateString.
        if (m.find())
            holder.txt_date.setText(mBookingDetails.get(position).created_at_formated);
        else
            holder.txt_date.setText(AppManager.getInstant().getniceDateString(mBookingDetails.get(position).created_at_formated));

        Glide.with(context).load(mBookingDetails.get(position).salonProfileImage).apply(new RequestOptions().placeholder(R.mipmap.featured_img).error(R.mipmap.featured_img)).into(holder.img_salon);
        // Only "1" (compared ignoring case) counts as a home booking; any other value, including
        // empty, gets the salon label and orange text. A null field would throw here.
        if (mBookingDetails.get(position).home_status.equalsIgnoreCase("1")) {
            holder.txt_booking_type.setText(context.getResources().getString(R.string.home_booking));
            holder.txt_booking_type.setTextColor(context.getResources().getColor(R.color.txt_color));
        } else {
            holder.txt_booking_type.setText(context.getResources().getString(R.string.salon_booking));
            holder.txt_booking_type.setTextColor(context.getResources().getColor(R.color.orange));
        }

        // Every branch sets all three visibilities. Holders are recycled, so a view left unset
        // would keep the previous row's state. Status "2" shows only reject, "1" shows only
        // accept, and any other value shows only the more icon.
        if (mBookingDetails.get(position).status.equalsIgnoreCase("2")) {
            holder.img_more_icon.setVisibility(View.GONE);
            holder.txt_accept.setVisibility(View.GONE);
            holder.txt_reject.setVisibility(View.VISIBLE);
        } else if (mBookingDetails.get(position).status.equalsIgnoreCase("1")) {
            holder.img_more_icon.setVisibility(View.GONE);
            holder.txt_accept.setVisibility(View.VISIBLE);
            holder.txt_reject.setVisibility(View.GONE);
        } else {
            holder.img_more_icon.setVisibility(View.VISIBLE);
            holder.txt_accept.setVisibility(View.GONE);
            holder.txt_reject.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return mBookingDetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_service, txt_currency, txt_salon_name, txt_barber_name, txt_date, txt_accept, txt_reject, txt_booking_type;
        ImageView img_more_icon;
        CircleImageView img_salon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_barber_name = itemView.findViewById(R.id.txt_barber_name);
            txt_service = itemView.findViewById(R.id.txt_service);
            txt_currency = itemView.findViewById(R.id.txt_currency);
            txt_salon_name = itemView.findViewById(R.id.txt_salon_name);
            img_salon = itemView.findViewById(R.id.img_salon);
            txt_date = itemView.findViewById(R.id.txt_date);
            img_more_icon = itemView.findViewById(R.id.img_more_icon);
            txt_accept = itemView.findViewById(R.id.txt_accept);
            txt_reject = itemView.findViewById(R.id.txt_reject);
            txt_booking_type = itemView.findViewById(R.id.txt_booking_type);
            // Only the more icon gets a click listener; taps elsewhere on the row are not handled.
            img_more_icon.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.img_more_icon:
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                    // removed, and that value is passed on unchanged. The switch has a single
                    // case, so clicks on other ids do nothing.
                    setOnItemClickListener.onItemReturnViewClickListener(getAdapterPosition(), "", v);
            }


        }
    }
}

/*
 * Builds the salon home grid from parallel title and icon arrays and opens a screen for each tile.
 * The tile's position indexes titles, icons and screens alike, so the three must line up; titles
 * sets the tile count. The advert tile checks the host HomeActivity's subscription flag and opens
 * either the offer form or the subscription screen.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.salon.activity.AddOfferActivity;
import com.miravia.salon.activity.BarbersActivity;
import com.miravia.salon.activity.HomeActivity;
import com.miravia.salon.activity.MyBookingActivity;
import com.miravia.salon.activity.RatesActivity;
import com.miravia.salon.activity.ServiceActivity;
import com.miravia.salon.activity.SubscriptionActivity;

// the salon home's tiles, in the order of R.array.nav_item_list: bookings, services, barbers, rates, advert, subscription
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    private Context context;
    private String[] titles;
    private int[] icons;
    /**
     * One screen per tile position, six in all, so titles must have at most six entries and icons
     * at least as many as titles.
     */
    private Class[] screens = {MyBookingActivity.class, ServiceActivity.class, BarbersActivity.class, RatesActivity.class, AddOfferActivity.class, SubscriptionActivity.class};

    public HomeAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_title.setText(titles[position]);
        holder.img_icon.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone, so icons and screens must be at least this long.
        return titles.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_icon;
        TextView tv_title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            // The whole tile takes the click, not only its icon or title.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The intent first targets the tile's own screen; only the advert tile may change it
            // below.
            Intent intent = new Intent(context, screens[getAdapterPosition()]);
            // The cast below requires the adapter's context to be a HomeActivity; any other
            // context throws ClassCastException on the advert tile.
            if (screens[getAdapterPosition()] == AddOfferActivity.class) {
                // the free advert form only while the advert subscription runs
                if (((HomeActivity) context).advertisement_subscription_status == 1) {
                    intent.putExtra("add_offer", "Home");
                } else {
                    // Any flag other than 1 sends the same intent to SubscriptionActivity instead,
                    // without the "add_offer" extra.
                    intent.setClass(context, SubscriptionActivity.class);
                }
            }
            context.startActivity(intent);
        }
    }
}

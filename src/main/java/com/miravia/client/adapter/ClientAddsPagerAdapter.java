/*
 * Shows one banner page per advertisement in a ViewPager, loading each image with Glide and, on
 * tap, opening SalonProfileActivity with that advertisement's salonId. Pages are inflated when the
 * pager asks for them, and the inflated view itself serves as the page key. That key lets
 * isViewFromObject match pages and destroyItem remove them. Saving pager state is turned off by
 * returning null.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.model.SearchModel;

import java.util.ArrayList;

public class ClientAddsPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list is read on every call, so it must not be null, and its size sets the page count.
     */
    ArrayList<SearchModel.AdvertisementList> advertisementLists;

    public ClientAddsPagerAdapter(Context context, ArrayList<SearchModel.AdvertisementList> advertisementLists ) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.advertisementLists = advertisementLists;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View view = (View) object;
        container.removeView(view);


    }

    @Override
    public int getCount() {
        return advertisementLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Passing false returns the inflated layout rather than the container, so the layout can
        // be added below and returned as the key.
        View imageLayout = inflater.inflate(R.layout.item_salon_add_viewpager, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.img_banner);

        Glide.with(context).load(advertisementLists.get(position).image).
                into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position means each click opens the salon of the advertisement at
                // that index when clicked.
                context.startActivity(new Intent(context, SalonProfileActivity.class).putExtra("salonId",advertisementLists.get(position).salonId));
            }
        });
        container.addView(imageLayout, 0);
        // destroyItem casts this object back to a View, so the key must stay the page view.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}

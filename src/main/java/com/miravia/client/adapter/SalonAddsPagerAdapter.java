/*
 * Feeds a ViewPager with one page per advertisement, each page an inflated banner whose picture
 * Glide loads from the advert's image field. The pager reads the page total from getCount, builds
 * pages through instantiateItem and drops them through destroyItem. The list is held by reference,
 * so a change to it reaches the pager only after notifyDataSetChanged.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miravia.R;
import com.miravia.salon.models.ModelSignUp;

import java.util.ArrayList;

// the salon home's advert pager, as ClientAddsPagerAdapter is the client's
public class SalonAddsPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ModelSignUp.AdvertisementList> advertisementLists;

    public SalonAddsPagerAdapter(Context context, ArrayList<ModelSignUp.AdvertisementList> advertisementLists) {
        this.context = context;
        this.advertisementLists = advertisementLists;
    }

    @Override
    public int getCount() {
        return advertisementLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_salon_add_viewpager, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.img_banner);
        Glide.with(context).load(advertisementLists.get(position).image).into(imageView);
        // Index 0 puts the new page first among the container's children; the pager matches pages
        // by the returned view through isViewFromObject, not by child order.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so equality with the view is
        // the whole match.
        return view.equals(object);
    }
}

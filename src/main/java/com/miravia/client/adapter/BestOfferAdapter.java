/*
 * Shows the offer list of a SearchModel as cards. Each card has the offer name, a formatted title
 * of discount and service, the salon name, the price with a currency suffix, and a start-to-end
 * date range. The background image is loaded through Glide, with the featured image while loading
 * and on error. Rows read the model's offerList at bind time, and a null list counts as empty.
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
import com.miravia.client.model.SearchModel;

public class BestOfferAdapter extends RecyclerView.Adapter<BestOfferAdapter.MyViewHolder> {
    /**
     * The whole model is kept; only its offerList is read.
     */
    SearchModel searchModel;
    private Context mContext;

    public BestOfferAdapter(Context mContext, SearchModel searchModel) {
        this.mContext = mContext;
        this.searchModel = searchModel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_best_offer, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SearchModel.OfferList offer = searchModel.offerList.get(position);
        holder.txt_offer_name.setText(offer.offerName);
        // The offer_title format receives the discount percent first and the service name second,
        // so its placeholders must come in that order.
        holder.txt_offer_title.setText(String.format(mContext.getResources().getString(R.string.offer_title), offer.discountPercent, offer.serviceName));
        holder.txt_salon_name.setText(offer.salonName);
        // The sar string is appended straight after the amount with no space added: an amount "50"
        // becomes "50" followed by the suffix.
        holder.txt_price.setText(offer.offerAmount + mContext.getResources().getString(R.string.sar));
        // Built as start date, space, the localized "to", space, end date, for example "start to
        // end".
        holder.txt_date.setText(offer.offerStartDate + " " + mContext.getResources().getString(R.string.to) + " " + offer.offerEndDate);
        Glide.with(mContext)
                .load(offer.backgroundImage)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.featured_img)
                        .error(R.mipmap.featured_img))
                .into(holder.img_offer);
    }

    @Override
    public int getItemCount() {
        // A null offerList counts as zero rows, so onBindViewHolder is never called for it.
        return searchModel.offerList == null ? 0 : searchModel.offerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_offer;
        TextView txt_offer_name, txt_offer_title, txt_salon_name, txt_price, txt_date;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_offer = itemView.findViewById(R.id.img_offer);
            txt_offer_name = itemView.findViewById(R.id.txt_offer_name);
            txt_offer_title = itemView.findViewById(R.id.txt_offer_title);
            txt_salon_name = itemView.findViewById(R.id.txt_salon_name);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_date = itemView.findViewById(R.id.txt_date);
        }
    }
}

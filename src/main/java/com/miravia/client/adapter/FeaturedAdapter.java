/*
 * Shows the salonList of a SearchModel as cards inflated from adapter_featured. Each card has the
 * name, full name, distance, profile and background images, an open or closed badge, a rating and
 * the cost. getItemCount returns zero when salonList is null, so no row is bound in that case. A
 * tap stores the chosen salon on the AppManager instance and only then starts
 * SalonProfileActivity.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.model.SearchModel;
import com.miravia.utils.AppManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.MyViewHolder> {
    /**
     * Held by reference and read on every bind, count and click, so changes to salonList need a
     * notify call. A null model would throw in getItemCount.
     */
    SearchModel searchModel;
    private Context mContext;

    public FeaturedAdapter(Context mContext, SearchModel searchModel) {
        this.mContext = mContext;
        this.searchModel = searchModel;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_featured, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // getItemCount already returns zero for a null list, so binds only reach here with a list
        // present.
        if (searchModel.salonList != null) {

            holder.txt_name.setText(searchModel.salonList.get(position).salonName);
            holder.txt_salon_name.setText(searchModel.salonList.get(position).fullName);
            // Distance is turned into display text by AppManager.getIntToString.
            holder.txt_dis.setText(AppManager.getInstant().getIntToString(searchModel.salonList.get(position).distance));
            Glide.with(mContext)
                    .load(searchModel.salonList.get(position).profileImage)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.logo_img)
                            .error(R.mipmap.logo_img))
                    .into(holder.img_salon);

            // A non-empty background URL is loaded cropped to fill the view. An empty one shows
            // the logo instead. A null backgroundImage would throw on equalsIgnoreCase.
            if (searchModel != null && !searchModel.salonList.get(position).backgroundImage.equalsIgnoreCase("")) {
                // Crop the background image to fill the view
                holder.salon_bg_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext)
                        .load(searchModel.salonList.get(position).backgroundImage)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.logo_img)
                                .error(R.mipmap.logo_img))
                        .into(holder.salon_bg_image);
            } else {
                Glide.with(mContext).load(R.mipmap.logo_img).into(holder.salon_bg_image);
            }
            // A null storeStatus hides the badge. "open" in any letter case shows the open label
            // on the blue shape. Any other non-null value shows closed on the grey shape.
            if (searchModel.salonList.get(position).storeStatus != null) {
                holder.txt_open.setVisibility(View.VISIBLE);
                if (searchModel.salonList.get(position).storeStatus.equalsIgnoreCase("open")) {
                    holder.txt_open.setText(mContext.getResources().getString(R.string.open));
                    holder.txt_open.setBackground(mContext.getResources().getDrawable(R.drawable.shap_blue_rectangle));
                } else {
                    holder.txt_open.setText(mContext.getResources().getString(R.string.closed));
                    holder.txt_open.setBackground(mContext.getResources().getDrawable(R.drawable.grey_corner_shap));
                }
            } else {
                holder.txt_open.setVisibility(View.GONE);
            }

            holder.rating_bar.setRating(searchModel.salonList.get(position).avgRating);
            // The cost and the sar text are concatenated directly, the same way as in the booking
            // rows.
            holder.txt_cur.setText(searchModel.salonList.get(position).service_cost + mContext.getResources().getString(R.string.sar));
        }
    }

    @Override
    public int getItemCount() {

        return searchModel.salonList == null ? 0 : searchModel.salonList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView img_salon;
        ImageView salon_bg_image;
        TextView txt_name, txt_salon_name, txt_dis, txt_cur, txt_open;
        RatingBar rating_bar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            txt_salon_name = itemView.findViewById(R.id.txt_salon_name);
            txt_cur = itemView.findViewById(R.id.txt_cur);
            txt_dis = itemView.findViewById(R.id.txt_dis);
            txt_open = itemView.findViewById(R.id.txt_open);
            img_salon = itemView.findViewById(R.id.img_salon);
            salon_bg_image = itemView.findViewById(R.id.salon_bg_image);
            rating_bar = itemView.findViewById(R.id.rating_bar);

            // The whole card is clickable, not only a child view.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tapped salon is put on the AppManager singleton before the activity starts, so
            // it is in place when startActivity is called.
            AppManager.getInstant().setSearchSaloneList(searchModel.salonList.get(getAdapterPosition()));
            mContext.startActivity(new Intent(mContext, SalonProfileActivity.class));
        }
    }
}

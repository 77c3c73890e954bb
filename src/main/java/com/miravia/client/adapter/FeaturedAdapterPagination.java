/*
 * Feeds a paged salon list to a RecyclerView and shows a progress row at the end while a page
 * loads. The adapter owns its ArrayList and grows it through add and addAll, and each added item
 * fires its own insertion notice. addLoadingFooter sets a flag and appends an empty placeholder.
 * While the flag is set, getItemViewType marks only the last position as LOADING, so
 * onCreateViewHolder inflates item_progress there. removeLoadingFooter clears the flag and drops
 * the last element. Callers need to remove the footer before appending a page and add it again
 * afterwards. Otherwise the placeholder stays inside the list and the last real salon is drawn as
 * the spinner.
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
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.model.SearchModel;
import com.miravia.utils.AppManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapterPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty in the constructor and never reassigned here, so it is not null.
     */
    List<SearchModel.SalonList> salonListArrayList;
    private Context context;
    /**
     * True only between addLoadingFooter and removeLoadingFooter, while the placeholder is
     * expected to be the last element.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public FeaturedAdapterPagination(Context context) {

        this.context = context;
        salonListArrayList = new ArrayList<SearchModel.SalonList>();


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns only ITEM or LOADING, so the null holder is reached only for
        // another view type.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts depend on onCreateViewHolder having built the matching holder class for the
        // same view type.
        switch (getItemViewType(position)) {
            case ITEM:
                SalonViewHolder salonViewHolder = (SalonViewHolder) holder;
                salonViewHolder.txt_name.setText(salonListArrayList.get(position).salonName);
                salonViewHolder.txt_salon_name.setText(salonListArrayList.get(position).fullName);
                salonViewHolder.txt_dis.setText(AppManager.getInstant().getIntToString(salonListArrayList.get(position).distance));
                // This raw status text is replaced below by the localized open or closed label
                // when non-null, or hidden when null.
                salonViewHolder.txt_open.setText(salonListArrayList.get(position).storeStatus);
                Glide.with(context)
                        .load(salonListArrayList.get(position).profileImage)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.logo_img)
                                .error(R.mipmap.logo_img))
                        .into(salonViewHolder.img_salon);

                // The null check runs after the list has already been used. A null
                // backgroundImage, which the footer placeholder could have, would throw on
                // equalsIgnoreCase.
                if (salonListArrayList != null && !salonListArrayList.get(position).backgroundImage.equalsIgnoreCase("")) {
                    // Crop the background image to fill the view
                    salonViewHolder.salon_bg_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context)
                            .load(salonListArrayList.get(position).backgroundImage)
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.logo_img)
                                    .error(R.mipmap.logo_img))
                            .into(salonViewHolder.salon_bg_image);
                } else {
                    Glide.with(context).load(R.mipmap.logo_img).into(salonViewHolder.salon_bg_image);
                }


                if (salonListArrayList.get(position).storeStatus != null) {
                    salonViewHolder.txt_open.setVisibility(View.VISIBLE);
                    if (salonListArrayList.get(position).storeStatus.equalsIgnoreCase("open")) {
                        salonViewHolder.txt_open.setText(context.getResources().getString(R.string.open));
                        salonViewHolder.txt_open.setBackground(context.getResources().getDrawable(R.drawable.shap_blue_rectangle));
                    } else {
                        salonViewHolder.txt_open.setText(context.getResources().getString(R.string.closed));
                        salonViewHolder.txt_open.setBackground(context.getResources().getDrawable(R.drawable.grey_corner_shap));
                    }
                } else {
                    salonViewHolder.txt_open.setVisibility(View.GONE);
                }


                salonViewHolder.rating_bar.setRating(salonListArrayList.get(position).avgRating);
                salonViewHolder.txt_cur.setText(salonListArrayList.get(position).service_cost + context.getResources().getString(R.string.sar));
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // The progress bar is made visible on each bind of the footer row.
                loadingVH.loadmore_progress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * No bounds check is made: an index outside the list throws IndexOutOfBoundsException.
     */
    public SearchModel.SalonList getItem(int position) {
        return salonListArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return salonListArrayList == null ? 0 : salonListArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 10 salons and a footer, the size is 11, so position 10 is LOADING and
        // positions 0 to 9 are ITEM. Without the flag, every position is ITEM.
        if (position == salonListArrayList.size() - 1 && isLoadingAdded)
            return LOADING;
        return ITEM;
    }

    public void add(SearchModel.SalonList salonList) {
        salonListArrayList.add(salonList);
        // Notifies one insertion at the new last index, so the RecyclerView animates just that
        // row.
        notifyItemInserted(salonListArrayList.size() - 1);
    }

    /**
     * Calls add for each element, so a page of 5 fires five single insertions instead of one range
     * change.
     */
    public void addAll(List<SearchModel.SalonList> salonList) {
        for (SearchModel.SalonList salonLists : salonList) {
            add(salonLists);
        }
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.adapter_featured, parent, false);
        viewHolder = new SalonViewHolder(v1);
        return viewHolder;
    }


    /**
     * The flag is set before add, so when the new row is bound, getItemViewType already reports it
     * as LOADING. The placeholder is a new, field-default SalonList.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new SearchModel.SalonList());
    }

    /**
     * Always removes the last element, because any non-null entry passes the check, real salon or
     * placeholder. It must only be called while the footer is last. On an empty list the index is
     * -1 and getItem throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = salonListArrayList.size() - 1;
        SearchModel.SalonList salonList = getItem(position);
        if (salonList != null) {
            salonListArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The salon card holder, bound with the same fields as the non-paged featured adapter.
     */
    protected class SalonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView img_salon;
        ImageView salon_bg_image;
        TextView txt_name, txt_salon_name, txt_dis, txt_cur, txt_open;
        RatingBar rating_bar;

        public SalonViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            txt_salon_name = itemView.findViewById(R.id.txt_salon_name);
            txt_cur = itemView.findViewById(R.id.txt_cur);
            txt_dis = itemView.findViewById(R.id.txt_dis);
            txt_open = itemView.findViewById(R.id.txt_open);
            img_salon = itemView.findViewById(R.id.img_salon);
            salon_bg_image = itemView.findViewById(R.id.salon_bg_image);
            rating_bar = itemView.findViewById(R.id.rating_bar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Stores the tapped salon on the AppManager singleton before starting
            // SalonProfileActivity.
            AppManager.getInstant().setSearchSaloneList(salonListArrayList.get(getAdapterPosition()));
            context.startActivity(new Intent(context, SalonProfileActivity.class));
        }
    }

    /**
     * Holder for the footer row; it holds only the progress bar from item_progress.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        ProgressBar loadmore_progress;

        public LoadingVH(View itemView) {
            super(itemView);

            loadmore_progress = itemView.findViewById(R.id.loadmore_progress);
        }
    }
}

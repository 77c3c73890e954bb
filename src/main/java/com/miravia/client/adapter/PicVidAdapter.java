/*
 * Shows salon image entries in a RecyclerView, one ImageView row per entry, loaded by Glide from
 * each entry's salonImage. The adapter keeps the caller's list reference, so the caller must
 * notify it after changing that list.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.salon.models.ModelSalonImages;

import java.util.List;

public class PicVidAdapter extends RecyclerView.Adapter<PicVidAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied; a null list fails in getItemCount.
     */
    List<ModelSalonImages.ResultImage> resultImageArrayList;
    Context context;

    public PicVidAdapter(Context context, List<ModelSalonImages.ResultImage> resultImageArrayList) {
        this.context = context;
        this.resultImageArrayList = resultImageArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent only supplies layout params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picvid, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // featured_img shows both while loading and on failure, so a null or broken salonImage
        // still leaves a picture.
        Glide.with(context)
                .load(resultImageArrayList.get(position).salonImage)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.featured_img)
                        .error(R.mipmap.featured_img))
                .into(holder.img_pic);

    }

    @Override
    public int getItemCount() {
        return resultImageArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_pic;

        public MyViewHolder(@NonNull View view) {
            super(view);
            // Found once per holder, so each bind skips the view-tree search.
            img_pic = view.findViewById(R.id.img_pic);
        }
    }
}

/*
 * Shows a salon's images in a RecyclerView, where an entry whose salonImage equals "Add Image"
 * (ignoring case) is drawn as an add tile instead of a picture. Each row is inflated from
 * item_profile_images_list and bound by position from the list given to the constructor, which the
 * adapter keeps and reads directly. Taps on the add or remove icon are passed to the supplied
 * listener with the row position and the action "Add" or "Remove". The adapter never edits the
 * list itself, so the caller changes it and then notifies the adapter.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.models.ModelSalonImages;

import java.util.List;

public class ProfileImageAdapter extends RecyclerView.Adapter<ProfileImageAdapter.MyViewHolder> {

    Context context;
    SetOnItemClickListener setOnItemClickListener;
    /**
     * Stored as passed in, so getItemCount and binding always reflect the caller's current list
     * contents.
     */
    List<ModelSalonImages.ResultImage> image_arraylist;

    public ProfileImageAdapter(Context context, SetOnItemClickListener setOnItemClickListener, List<ModelSalonImages.ResultImage> image_arraylist) {
        this.context = context;
        this.setOnItemClickListener = setOnItemClickListener;
        this.image_arraylist = image_arraylist;
    }

    @NonNull
    @Override
    public ProfileImageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_images_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.e("ProfileImageAdapter", "onBindViewHolder: " + image_arraylist.get(position));

        // A marker row shows only the add icon; any other row loads its image with Glide
        // (featured_img while loading, app_icon on failure) and shows the remove icon. Every
        // visibility is set in both branches because holders are recycled between marker and image
        // rows.
        if (!image_arraylist.get(position).salonImage.equalsIgnoreCase("Add Image")) {
            Glide.with(context).load(image_arraylist.get(position).salonImage).apply(new RequestOptions().error(R.mipmap.app_icon).placeholder(R.mipmap.featured_img)).into(holder.gallery_image);
            holder.gallery_image.setVisibility(View.VISIBLE);
            holder.add_image.setVisibility(View.GONE);
            holder.removeItem.setVisibility(View.VISIBLE);
        } else {
            holder.gallery_image.setVisibility(View.GONE);
            holder.add_image.setVisibility(View.VISIBLE);
            holder.removeItem.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return image_arraylist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView gallery_image, add_image, removeItem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            gallery_image = itemView.findViewById(R.id.gallery_image);
            add_image = itemView.findViewById(R.id.add_image);
            removeItem = itemView.findViewById(R.id.removeItem);
            // Both icons share this holder as their click handler; onClick tells them apart by
            // view id.
            add_image.setOnClickListener(this);
            removeItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_image:
                    // getAdapterPosition gives the row's current index, so the listener can look
                    // up the same entry in the shared list.
                    setOnItemClickListener.onItemClickListener(getAdapterPosition(), "Add");
                    break;

                case R.id.removeItem:
                    setOnItemClickListener.onItemClickListener(getAdapterPosition(), "Remove");
                    break;
            }
        }
    }
}

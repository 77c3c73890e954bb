/*
 * Shows the images attached to a service as thumbnails in a RecyclerView, each with a remove icon.
 * Binding only loads the image URL through Glide. A tap on the remove icon looks up the row's
 * image id in the same backing list and hands both the position and the id to the
 * OnUploadesImageDelete callback. That callback owns the actual deletion and any change to the
 * list.
 */
package com.miravia.salon.adapter;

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
import com.miravia.salon.models.ModelServiceList;

import java.util.List;

public class UploadedImageAdapter extends RecyclerView.Adapter<UploadedImageAdapter.MyViewHolder> {
    Context context;
    List<ModelServiceList.ServiceImage> serviceImage;
    public OnUploadesImageDelete uploadesImageDelete;

    public UploadedImageAdapter(Context context, List<ModelServiceList.ServiceImage> serviceImage, OnUploadesImageDelete uploadesImageDelete) {
        this.context = context;
        this.serviceImage = serviceImage;
        this.uploadesImageDelete = uploadesImageDelete;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The plus icon stands in both while loading and when the load fails, so a bad URL looks
        // like an empty add slot.
        Glide.with(context).load(serviceImage.get(position).serviceImage).apply(new RequestOptions().placeholder(R.mipmap.blue_plus).error(R.mipmap.blue_plus)).into(holder.image_view);

    }

    @Override
    public int getItemCount() {
        return serviceImage.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_view, removeItem;

        public MyViewHolder(@NonNull View view) {
            super(view);
            image_view = view.findViewById(R.id.image_view);
            removeItem = view.findViewById(R.id.removeItem);
            removeItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id is taken from the backing list at the current adapter position, so that list
            // and the adapter's view of it must stay in step. If the callback removes an entry
            // without notifying the adapter, later taps can index the wrong entry or a missing
            // one.
            uploadesImageDelete.onUploadClickListener(getAdapterPosition(), serviceImage.get(getAdapterPosition()).serviceImageId);
        }
    }

    /**
     * This is implemented by whoever owns the list. imageId is the serviceImageId string of the
     * tapped entry.
     */
    public interface OnUploadesImageDelete {
        void onUploadClickListener(int position, String imageId);
    }
}

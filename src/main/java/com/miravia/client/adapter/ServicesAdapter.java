/*
 * Lists a salon's services in a RecyclerView, reading each row from serviceModelList.serviceList
 * by position. Each row shows the name, the cost with the localized SAR text, the description, an
 * offer line and the first service picture.
 */
package com.miravia.client.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.model.ServiceModelList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.MyViewHolder> {

    Context context;
    ServiceModelList serviceModelList;

    public ServicesAdapter(Context context, ServiceModelList serviceModelList) {
        this.context = context;
        this.serviceModelList = serviceModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_services, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ServiceModelList.ServiceList service = serviceModelList.serviceList.get(position);
        holder.tv_service_title.setText(service.serviceName);
        // The cost is the server's string with the sar resource text joined on, so a cost of 50
        // shows as 50 followed directly by that text.
        holder.tv_currency.setText(service.serviceCost + context.getString(R.string.sar));
        holder.tv_service_description.setText(service.descprition);
        // Only the first offer is shown: offer_title is formatted with that offer's amount and the
        // service name, then parsed as HTML so markup in the resource renders.
        if (service.offer != null && service.offer.size() > 0) {
            holder.tv_offer_title.setText(Html.fromHtml(String.format(context.getString(R.string.offer_title), service.offer.get(0).amount, service.serviceName)));
        } else {
            // Cleared explicitly because holders are recycled; without it a row with no offers
            // could keep another service's offer text.
            holder.tv_offer_title.setText("");
        }
        // With no pictures the model is null, and Glide shows home_salon_image, the same drawable
        // used as placeholder and error.
        Glide.with(context)
                .load(service.serviceImage != null && service.serviceImage.size() > 0 ? service.serviceImage.get(0).serviceImage : null)
                .apply(new RequestOptions().placeholder(R.mipmap.home_salon_image).error(R.mipmap.home_salon_image))
                .into(holder.img_service);
    }

    @Override
    public int getItemCount() {
        // The field is read on every call, so replacing serviceList and then notifying is picked
        // up.
        return serviceModelList.serviceList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_service_title, tv_currency, tv_service_description, tv_offer_title;
        ImageView img_service;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_service_title = itemView.findViewById(R.id.tv_service_title);
            tv_currency = itemView.findViewById(R.id.tv_currency);
            tv_service_description = itemView.findViewById(R.id.tv_service_description);
            tv_offer_title = itemView.findViewById(R.id.tv_offer_title);
            img_service = itemView.findViewById(R.id.img_service);
        }
    }
}

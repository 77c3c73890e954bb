/*
 * Binds a list of salon services to RecyclerView rows, showing each one's name, cost, start time,
 * description, first offer and first image. Only one row's detail panel is open at a time, tracked
 * by expandedPosition, which a row tap toggles before every row is rebound. The edit and delete
 * buttons first store the tapped service in the AppManager singleton. Edit then opens
 * AddNewService with the "EDIT" extra, while delete passes the position to the supplied listener.
 */
package com.miravia.salon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.activity.AddNewService;
import com.miravia.salon.models.ModelServiceList;
import com.miravia.utils.AppManager;

/**
 * The adapter keeps a reference to the given model and reads serviceList on every bind and count,
 * so changes to that list show only after a notify call.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> {
    /**
     * -1 means no row is expanded, and no adapter position is ever equal to it.
     */
    private int expandedPosition = -1;
    SetOnItemClickListener setOnItemClickListener;
    private ModelServiceList modelServiceList;
    Activity context;

    public ServiceAdapter(Activity context, SetOnItemClickListener setOnItemClickListener, ModelServiceList modelServiceList) {
        this.context = context;
        this.setOnItemClickListener = setOnItemClickListener;
        this.modelServiceList = modelServiceList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_list, parent, false);
        return new ServiceAdapter.MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final MyViewHolder holderList, int position) {
        holderList.tv_service_title.setText(modelServiceList.serviceList.get(position).serviceName);
        // The cost is followed directly by the currency string, so a cost of 50 shows as 50 with
        // that string appended.
        holderList.tv_currency.setText(modelServiceList.serviceList.get(position).serviceCost + context.getString(R.string.sar));
        holderList.tv_date_time.setText(context.getString(R.string.to) + modelServiceList.serviceList.get(position).serviceStartTime);
        holderList.tv_service_description.setText(modelServiceList.serviceList.get(position).descprition);
        holderList.tv_details.setText(modelServiceList.serviceList.get(position).descprition);
        // Only the first offer is shown: its amount and the service name fill the offer_title
        // format, and the result is parsed as HTML.
        if (modelServiceList.serviceList.get(position).offer.size() > 0) {
            String title = String.format(context.getResources().getString(R.string.offer_title), modelServiceList.serviceList.get(position).offer.get(0).amount, modelServiceList.serviceList.get(position).serviceName);
            holderList.tv_offer_title.setText(Html.fromHtml(title));
        } else {
            // Holders are reused, so without this clear a row with no offer would keep the
            // previous row's offer text.
            holderList.tv_offer_title.setText("");
        }
        if (modelServiceList.serviceList.get(position).serviceImage.size() > 0) {
            // The placeholder image shows while the first service image loads and stays if loading
            // fails.
            Glide.with(context).load(modelServiceList.serviceList.get(position).serviceImage.get(0).serviceImage).apply(new RequestOptions().placeholder(R.mipmap.home_salon_image).error(R.mipmap.home_salon_image)).into(holderList.img_service);

        } else {
            // The fallback is loaded explicitly so a reused holder does not keep another service's
            // image.
            Glide.with(context).load(R.mipmap.home_salon_image).into(holderList.img_service);
        }

        // Visibility is set both ways on every bind because a reused holder may carry a previous
        // row's panel state.
        if (position == expandedPosition) {
            holderList.rl_service_detail.setVisibility(View.VISIBLE);
        } else {
            holderList.rl_service_detail.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return modelServiceList.serviceList.size();
    }

    /**
     * As an inner class, it reads the adapter's context, listener, list and expandedPosition
     * directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_date_time, tv_service_description, tv_service_title,
                tv_currency, tv_offer_title, tv_details;
        AppCompatButton btn_edit, btn_delete;
        RelativeLayout rl_service_detail;
        ImageView img_service;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_service_detail = itemView.findViewById(R.id.rl_service_detail);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_currency = itemView.findViewById(R.id.tv_currency);
            tv_offer_title = itemView.findViewById(R.id.tv_offer_title);
            tv_details = itemView.findViewById(R.id.tv_details);
            tv_service_description = itemView.findViewById(R.id.tv_service_description);
            tv_service_title = itemView.findViewById(R.id.tv_service_title);
            img_service = itemView.findViewById(R.id.img_service);
            // The row, the delete button and the edit button share this one listener, and onClick
            // tells them apart by view id.
            itemView.setOnClickListener(this);
            btn_delete.setOnClickListener(this);
            btn_edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_edit:
                    // The selected service travels through the AppManager singleton, while the
                    // intent only carries the "EDIT" mode string.
                    AppManager.getInstant().setModelServiceList(modelServiceList.serviceList.get(getAdapterPosition()));
                    context.startActivity(new Intent(context, AddNewService.class).putExtra("from_activity", "EDIT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case R.id.btn_delete:
                    // The service is stored before the listener runs so the delete handler can
                    // read it; the adapter does not remove the row itself.
                    AppManager.getInstant().setModelServiceList(modelServiceList.serviceList.get(getAdapterPosition()));
                    setOnItemClickListener.onItemClickListener(getAdapterPosition(), "Delete");
                    break;
                default:
                    // Tapping the row toggles its detail panel
                    if (expandedPosition != getAdapterPosition())
                        expandedPosition = getAdapterPosition();
                    else expandedPosition = -1;
                    // Rebinding every row closes the panel that was open before. For example, with
                    // row 2 open, tapping row 5 sets expandedPosition to 5 and row 2 rebinds as
                    // GONE, and tapping row 5 again resets it to -1.
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}

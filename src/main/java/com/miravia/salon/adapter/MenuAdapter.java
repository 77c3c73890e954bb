/*
 * Builds the rows of a navigation menu list from the shared AppManager menu list, which is read
 * again on every call. Each row shows the entry's name and icon. A badge shows the host activity's
 * salon notification count on the notification entry when that count is not "0". The context must
 * be a HomeActivity, because getView casts it.
 */
package com.miravia.salon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.salon.activity.HomeActivity;
import com.miravia.utils.AppManager;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    public MenuAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The size comes from the shared list on each call rather than a stored copy.
        return AppManager.getInstant().getmenuItemArrayList(context).size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the menu entry, so callers look the entry up in
        // AppManager by this index.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder = new Holder();
        // convertView is ignored and every row is inflated fresh, so the tagged holder is never
        // reused.
        convertView = layoutInflater.inflate(R.layout.adapter_navigation, parent, false);
        viewHolder.txt_nav_name = convertView.findViewById(R.id.txt_nav_name);
        viewHolder.txt_notification = convertView.findViewById(R.id.txt_notification);
        viewHolder.img_nav_icon = convertView.findViewById(R.id.img_nav_icon);
        convertView.setTag(viewHolder);
        // The name match ignores case, and the count is compared as text, so only the exact string
        // "0" hides the badge.
        if (AppManager.getInstant().getmenuItemArrayList(context).get(position).getMenuItem().equalsIgnoreCase(context.getString(com.miravia.R.string.notification)) && !((HomeActivity)context).salon_notification_count.equalsIgnoreCase("0")) {
            viewHolder.txt_notification.setVisibility(View.VISIBLE);
            viewHolder.txt_notification.setText(((HomeActivity)context).salon_notification_count);
        } else {
            viewHolder.txt_notification.setVisibility(View.GONE);
        }
        viewHolder.txt_nav_name.setText(AppManager.getInstant().getmenuItemArrayList(context).get(position).getMenuItem());

        viewHolder.img_nav_icon.setImageResource(AppManager.getInstant().getmenuItemArrayList(context).get(position).getMenuIcon());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position.
        return position;
    }

    public class Holder {
        TextView txt_nav_name, txt_notification;
        ImageView img_nav_icon;
    }

}

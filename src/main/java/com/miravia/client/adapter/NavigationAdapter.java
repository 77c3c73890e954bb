/*
 * Fills a drawer-style ListView with Navigation rows. Each row shows a Glide-loaded icon and a
 * name, and only the notification row also shows a count badge read from the hosting HomeActivity.
 * A click is dispatched by the row's position: 0 and 2 swap a fragment into R.id.container, 1 and
 * 3 start other activities, and 4 opens a confirmation dialog whose confirm button runs logout().
 * Every branch closes HomeActivity.drawer. The Activity passed in must be a HomeActivity, because
 * binding and clicks cast it and read or reset its notification_count.
 */
package com.miravia.client.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.activity.NotificationActivity;
import com.miravia.client.activity.SettingActivity;
import com.miravia.client.fragment.HomeFragment;
import com.miravia.client.fragment.ProfileFragment;
import com.miravia.client.model.Navigation;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount reads its size on each call, so later changes to the list appear
     * only after notifyDataSetChanged.
     */
    ArrayList<Navigation> navigationArrayList;
    Activity context;
    /**
     * One instance shared by all rows and overwritten on every getView call; the click listeners
     * never read it, so it only serves the row being bound at that moment.
     */
    Holder holder;
    private LayoutInflater inflater;

    public NavigationAdapter(Activity context, ArrayList<Navigation> navigationArrayList) {
        this.context = context;
        this.navigationArrayList = navigationArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return navigationArrayList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the Navigation at that index, so getItemAtPosition callers
        // receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // On first inflation the looked-up views are stored as the row's tag; a recycled row
        // reuses its tagged Holder, and the fresh one made here is dropped.
        holder = new Holder();
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_navigation, null);
            holder.img_nav_icon = view.findViewById(R.id.img_nav_icon);
            holder.txt_nav_name = view.findViewById(R.id.txt_nav_name);
            holder.linear_home = view.findViewById(R.id.linear_home);
            holder.txt_notification = view.findViewById(R.id.txt_notification);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        // The badge row is picked by a case-insensitive match on the localized notification
        // string, while the click handler below picks by position 1, so both must land on the same
        // entry. Example: a count of "3" shows "3", and "0" hides the badge.
        if (navigationArrayList.get(position).getNav_name().equalsIgnoreCase(context.getString(R.string.notification))) {
            if (!((HomeActivity) context).notification_count.equalsIgnoreCase("0")) {
                holder.txt_notification.setVisibility(View.VISIBLE);
                holder.txt_notification.setText(((HomeActivity) context).notification_count);
            } else {
                holder.txt_notification.setVisibility(View.GONE);
            }
        } else {
            holder.txt_notification.setVisibility(View.GONE);
        }
        // Glide replaces any earlier request on a recycled ImageView, so a reused row does not end
        // up with another entry's icon.
        Glide.with(context).load(navigationArrayList.get(position).getNav_icon()).into(holder.img_nav_icon);
        holder.txt_nav_name.setText(navigationArrayList.get(position).getNav_name());

        // A new listener replaces the previous one on every bind and captures the final position
        // it was bound with. Positions outside 0–4 match no case and do nothing.
        holder.linear_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (position) {
                    case 0://home
                        FragmentLoad.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.container, new HomeFragment(), "Home", "");
                        // Only the home branch touches HomeActivity's static header views, showing
                        // the card header and hiding the profile header; the profile branch leaves
                        // both as they are.
                        HomeActivity.cardViewHeader.setVisibility(View.VISIBLE);
                        HomeActivity.profile_header.setVisibility(View.GONE);
                        HomeActivity.drawer.closeDrawers();
                        ((HomeActivity) context).setTabIcon(5);
                        break;
                    case 1://Notification
                        context.startActivity(new Intent(context, NotificationActivity.class));
                        HomeActivity.drawer.closeDrawers();
                        ((HomeActivity) context).notification_count = "0";
                        notifyDataSetChanged();
                        break;
                    case 2://profile
                        FragmentLoad.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.container, new ProfileFragment(), "Profile", "Home");
                        HomeActivity.drawer.closeDrawers();
                        ((HomeActivity) context).setTabIcon(4);
                        break;
                    case 3://Settings
                        context.startActivity(new Intent(context, SettingActivity.class).putExtra("From_Activity", "HomeActivity"));
                        HomeActivity.drawer.closeDrawers();
                        break;
                    case 4://Logout
                        HomeActivity.drawer.closeDrawers();
                        // The drawer is closed before the dialog appears, so the dialog is not
                        // shown over an open drawer.
                        dialogLogout(context);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Uses a transparent window background so only the dialog_logout layout's own drawing is
     * visible. btn_delete confirms and starts the logout; tv_cancel only dismisses.
     */
    public void dialogLogout(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatButton btn_delete = dialog.findViewById(R.id.btn_delete);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(context.getString(R.string.logout_dilog));

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // logout() only enqueues the request, so the dialog closes at once, and the
                // progress dialog shown inside logout() covers the wait.
                logout();
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void logout() {
        // The progress dialog goes up before the request; both callbacks dismiss it first. The
        // stored sign-in client's clientId is sent as "client_id" together with
        // Constant.Authorization.
        AppManager.getInstant().showProgressDialog(context);
        APIInterface apiInterface = APIClient.getClient1().create(APIInterface.class);
        SignupModel signInClient = AppManager.getInstant().getSignInClient(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", signInClient.clientinfo.clientId);
        Call<SignupModel> call = apiInterface.logout(Constant.Authorization, params);
        call.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                // A null body, as Retrofit returns for a non-2xx response, toasts "Server Error".
                // A success value of "1" calls SharedPreference.deletePreferenceData and then
                // toasts the server message. Any other value toasts the message and leaves stored
                // data untouched.
                if (response.body() != null) {
                    if (response.body().success.equalsIgnoreCase("1")) {
                        SharedPreference.deletePreferenceData(context);
                        Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                // Network or conversion failure: the progress dialog is dismissed first so it
                // cannot stay on screen, then the throwable's message is toasted.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row view references kept in the row's tag so that later binds of a recycled row skip
     * findViewById.
     */
    public class Holder {
        ImageView img_nav_icon;
        TextView txt_nav_name;
        RelativeLayout linear_home;
        TextView txt_notification;
    }
}

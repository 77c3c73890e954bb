/*
 * Shows a salon's notifications in three lists (today, yesterday and older) and lets the salon
 * accept or reject the booking behind each row. onCreate builds the Retrofit service and then sets
 * up the views, which starts two separate requests for the signed-in salon's id: the notification
 * list and a badge-count update. The list reply is kept in modelNotification.
 * setNotificationAdapter reads it to fill the three RecyclerViews, and onItemClickListener reads
 * it again to find the booking and notification ids of a tapped row. Pulling down to refresh runs
 * the list request again.
 */
package com.miravia.salon.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.adapter.NotificationAdapterOlder;
import com.miravia.salon.adapter.NotificationAdapterToday;
import com.miravia.salon.adapter.NotificationAdapterYesterday;
import com.miravia.salon.models.ModelAcceptReject;
import com.miravia.salon.models.ModelBagdgeCount;
import com.miravia.salon.models.ModelNotificationSL;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, SetOnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    ImageView           img_back;
    TextView            tv_center_title, tv_sign_up, tv_blank_list, txt_today, tv_yesterday, tv_older;
    RelativeLayout      back_toolbar;
    RecyclerView        recycler_notification_older, recycler_notification_yesterday, rv_notification_list;
    SwipeRefreshLayout   refresh_swipe_layout;
    private APIInterface        apiInterface;
    /**
     * Holds the latest list reply body, replaced on every reply even when that body is null; row
     * clicks index its today, yesterday and older lists by adapter position.
     */
    private ModelNotificationSL modelNotification;

    /**
     * Needed for API 16 because inializeViews calls View.setBackground, which Jelly Bean
     * introduced.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The service must exist before inializeViews runs, because that method fires both network
        // requests at once.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        inializeViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {

        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);

        tv_blank_list = findViewById(R.id.tv_blank_list);
        tv_older = findViewById(R.id.tv_older);
        tv_yesterday = findViewById(R.id.tv_yesterday);
        txt_today = findViewById(R.id.txt_today);
        rv_notification_list = findViewById(R.id.rv_notification_list);
        recycler_notification_older = findViewById(R.id.recycler_notification_older);
        recycler_notification_yesterday = findViewById(R.id.recycler_notification_yesterday);
        refresh_swipe_layout = findViewById(R.id.refresh_swipe_layout);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText(getString(R.string.notification));

        img_back.setOnClickListener(this);
        refresh_swipe_layout.setOnRefreshListener(this);
        // The two requests run in parallel with no ordering between them; the badge update shows
        // no progress dialog of its own.
        getNotificationList();
        getupdate_badge_count();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;

        }
    }

    public void getNotificationList() {
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(NotificationActivity.this);
        // This dialog is dismissed in both the response and the failure callback, so every outcome
        // closes it.
        AppManager.getInstant().showProgressDialog(NotificationActivity.this);
        HashMap<String, String> data = new HashMap<>();
        data.put("salon_id", modelSignUp.saloninfo.salonId);
        retrofit2.Call<ModelNotificationSL> call = apiInterface.getnewNotificationList(Constant.Authorization, data);
        call.enqueue(new Callback<ModelNotificationSL>() {
            @Override
            public void onResponse(retrofit2.Call<ModelNotificationSL> call, Response<ModelNotificationSL> response) {
                AppManager.getInstant().dismissProgressDialog();
                modelNotification = response.body();
                // A null body or any success value other than "1" (compared case-insensitively)
                // shows the empty-list text.
                if (modelNotification != null && modelNotification.success.equalsIgnoreCase("1")) {
                    // All three lists must be present. If any one is missing, nothing is rebuilt:
                    // the empty text appears and adapters from an earlier load stay attached.
                    if (modelNotification.older != null && modelNotification.yesterday != null && modelNotification.today != null) {
                        tv_blank_list.setVisibility(View.GONE);
                        setNotificationAdapter();
                    } else {
                        tv_blank_list.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_blank_list.setVisibility(View.VISIBLE);
                }
            }

        @Override
        public void onFailure(retrofit2.Call<ModelNotificationSL> call, Throwable t) {
            AppManager.getInstant().dismissProgressDialog();
            Toast.makeText(NotificationActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            call.cancel();
        }
    });

}

    /**
     * Each section follows the same rule. A non-empty list shows its header and gets a new
     * adapter; an empty list hides the header and detaches the adapter so rows from a previous
     * load vanish. For example, if a refresh brings yesterday down from 2 items to 0, tv_yesterday
     * goes and its RecyclerView is cleared.
     */
    private void setNotificationAdapter() {

        if (modelNotification.today.size() > 0) {
            txt_today.setVisibility(View.VISIBLE);
            NotificationAdapterToday notificationAdapter = new NotificationAdapterToday(NotificationActivity.this, modelNotification.today, NotificationActivity.this);
            rv_notification_list.setAdapter(notificationAdapter);
        } else {
            txt_today.setVisibility(View.GONE);
            rv_notification_list.setAdapter(null);
        }
        if (modelNotification.yesterday.size() > 0) {
            tv_yesterday.setVisibility(View.VISIBLE);
            NotificationAdapterYesterday notificationAdapterYesterday = new NotificationAdapterYesterday(NotificationActivity.this, modelNotification.yesterday, NotificationActivity.this);
            recycler_notification_yesterday.setAdapter(notificationAdapterYesterday);

        } else {
            tv_yesterday.setVisibility(View.GONE);
            recycler_notification_yesterday.setAdapter(null);
        }
        if (modelNotification.older.size() > 0) {
            tv_older.setVisibility(View.VISIBLE);
            NotificationAdapterOlder notificationAdapterOlder = new NotificationAdapterOlder(NotificationActivity.this, modelNotification.older, NotificationActivity.this);
            recycler_notification_older.setAdapter(notificationAdapterOlder);
        } else {
            tv_older.setVisibility(View.GONE);
            recycler_notification_older.setAdapter(null);
        }
    }

    @Override
    public void onItemClickListener(int pos, String Action) {
        if (Action.equalsIgnoreCase("RejectToday")) {
            acceptrejectBooking(pos, modelNotification.today.get(pos).bookingId, "2", modelNotification.today.get(pos).notificationId);

        } else if (Action.equalsIgnoreCase("AcceptToday")) {
            acceptrejectBooking(pos, modelNotification.today.get(pos).bookingId, "1", modelNotification.today.get(pos).notificationId);

        } else if (Action.equalsIgnoreCase("RejectYesterday")) {
            acceptrejectBooking(pos, modelNotification.yesterday.get(pos).bookingId, "2", modelNotification.yesterday.get(pos).notificationId);

        } else if (Action.equalsIgnoreCase("AcceptYesterday")) {
            acceptrejectBooking(pos, modelNotification.yesterday.get(pos).bookingId, "1", modelNotification.yesterday.get(pos).notificationId);

        } else if (Action.equalsIgnoreCase("RejectOlder")) {
            acceptrejectBooking(pos, modelNotification.older.get(pos).bookingId, "2", modelNotification.older.get(pos).notificationId);

        } else if (Action.equalsIgnoreCase("AcceptOlder")) {
            acceptrejectBooking(pos, modelNotification.older.get(pos).bookingId, "1", modelNotification.older.get(pos).notificationId);

        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the progress dialog from getNotificationList
        // shows the reload instead.
        if (refresh_swipe_layout.isRefreshing()) {
            refresh_swipe_layout.setRefreshing(false);
            getNotificationList();
        }
    }

    /**
     * The status is "1" to accept or "2" to reject. A success only toasts the server message; the
     * lists are not reloaded, so the row stays until the next refresh.
     */
    public void acceptrejectBooking(int pos, String bookingId, String status,String notification) {
        AppManager.getInstant().showProgressDialog(NotificationActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("booking_id", bookingId);
        params.put("status", status);
        params.put("Notification_id", notification);
        retrofit2.Call<ModelAcceptReject> call = apiInterface.acceptRejectBooking(Constant.Authorization, params);
        Log.e("request", "acceptrejectBooking: " + params);
        call.enqueue(new Callback<ModelAcceptReject>() {
            @Override
            public void onResponse(retrofit2.Call<ModelAcceptReject> call, Response<ModelAcceptReject> response) {
                AppManager.getInstant().dismissProgressDialog();
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    Toast.makeText(NotificationActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                } else {
                    // A failed reply also shows the empty-list text over the existing lists. The
                    // toast falls back to "Server Issue" when there is no body.
                    tv_blank_list.setVisibility(View.VISIBLE);
                    Toast.makeText(NotificationActivity.this, response.body() == null ? "Server Issue" : response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ModelAcceptReject> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(NotificationActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    /**
     * Fire-and-forget. A success reply changes nothing on screen, an unsuccessful one toasts its
     * message, and a network failure is silent.
     */
    public void getupdate_badge_count() {
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(NotificationActivity.this);
        HashMap<String, String> data = new HashMap<>();
        data.put("salon_id", modelSignUp.saloninfo.salonId);

        retrofit2.Call<ModelBagdgeCount> call = apiInterface.update_badge_count(Constant.Authorization, data);

        call.enqueue(new Callback<ModelBagdgeCount>() {
            @Override
            public void onResponse(retrofit2.Call<ModelBagdgeCount> call, Response<ModelBagdgeCount> response) {
                ModelBagdgeCount modelBagdgeCount = response.body();
                if (modelBagdgeCount != null)
                    if (modelBagdgeCount.success.equalsIgnoreCase("1")) {

                    } else {
                        Toast.makeText(getApplicationContext(), modelBagdgeCount.message, Toast.LENGTH_SHORT).show();
                    }
                else
                    Toast.makeText(getApplicationContext(), "Server Issue", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<ModelBagdgeCount> call, Throwable t) {
                call.cancel();
            }
        });
    }

}

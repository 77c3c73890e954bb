/*
 * Two requests go out on open, both sending the same client_id map. One loads the notifications
 * split into today, yesterday and older lists, each with its own adapter and heading. The other
 * updates the notification count on the server, and its result is only reported when something
 * goes wrong. Pull-to-refresh repeats just the list request. The latest list response is kept in
 * modelNotification for setNotificationAdapter to read.
 */
package com.miravia.client.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.adapter.NotificationFilteredAdapter;
import com.miravia.client.adapter.NotificationFilteredTodayAdapter;
import com.miravia.client.adapter.NotificationFilteredYesterdayAdapter;
import com.miravia.client.model.ModelNotificationCl;
import com.miravia.client.model.NotificationCountModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The client's notifications under today / yesterday / older; opening the screen marks them read
public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    ImageView img_back;
    TextView tv_center_title, tv_sign_up, tv_blank_list, txt_today, tv_yesterday, tv_older;
    RecyclerView rv_notification_list, recycler_notification_yesterday, recycler_notification_older;
    SwipeRefreshLayout refresh_swipe_layout;
    private APIInterface apiInterface;
    /**
     * Replaced by every list response, including a null body; setNotificationAdapter is only
     * called after it has been checked.
     */
    private ModelNotificationCl modelNotification;
    /**
     * Holds the client_id alone, filled once in onCreate and reused by every request.
     */
    private HashMap<String, String> data = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_blank_list = findViewById(R.id.tv_blank_list);
        txt_today = findViewById(R.id.txt_today);
        tv_yesterday = findViewById(R.id.tv_yesterday);
        tv_older = findViewById(R.id.tv_older);
        rv_notification_list = findViewById(R.id.rv_notification_list);
        recycler_notification_yesterday = findViewById(R.id.recycler_notification_yesterday);
        recycler_notification_older = findViewById(R.id.recycler_notification_older);
        refresh_swipe_layout = findViewById(R.id.refresh_swipe_layout);
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText(getString(R.string.notification));
        img_back.setOnClickListener(this);
        refresh_swipe_layout.setOnRefreshListener(this);
        // Filled before either request is sent, since both send this map.
        data.put("client_id", AppManager.getInstant().getSignInClient(this).clientinfo.clientId);
        getNotificationList();
        // Both requests are queued at once; the count update does not wait for the list to load.
        updateNotificationCount();
    }

    public void getNotificationList() {
        AppManager.getInstant().showProgressDialog(this);
        apiInterface.newnotificationList(Constant.Authorization, data).enqueue(new Callback<ModelNotificationCl>() {
            @Override
            public void onResponse(Call<ModelNotificationCl> call, Response<ModelNotificationCl> response) {
                AppManager.getInstant().dismissProgressDialog();
                modelNotification = response.body();
                // All three lists must be present and at least one must have entries. For example,
                // today 0, yesterday 2 and older 0 sum to 2, so the lists are shown.
                if (modelNotification != null && modelNotification.success.equalsIgnoreCase("1") && modelNotification.today != null
                        && modelNotification.yesterday != null && modelNotification.older != null
                        && modelNotification.today.size() + modelNotification.yesterday.size() + modelNotification.older.size() > 0) {
                    tv_blank_list.setVisibility(View.GONE);
                    setNotificationAdapter();
                } else {
                    tv_blank_list.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ModelNotificationCl> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                // On failure a toast appears and any lists already shown stay as they were.
                Toast.makeText(NotificationActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    private void setNotificationAdapter() {
        // A heading shows only when its group has entries. Each adapter is still set when its
        // group is empty, so rows from an earlier load are replaced.
        txt_today.setVisibility(modelNotification.today.size() > 0 ? View.VISIBLE : View.GONE);
        rv_notification_list.setAdapter(new NotificationFilteredTodayAdapter(this, modelNotification.today));
        tv_yesterday.setVisibility(modelNotification.yesterday.size() > 0 ? View.VISIBLE : View.GONE);
        recycler_notification_yesterday.setAdapter(new NotificationFilteredYesterdayAdapter(this, modelNotification.yesterday));
        tv_older.setVisibility(modelNotification.older.size() > 0 ? View.VISIBLE : View.GONE);
        recycler_notification_older.setAdapter(new NotificationFilteredAdapter(this, modelNotification.older));
    }

    public void updateNotificationCount() {
        apiInterface.updatenotificationcount(Constant.Authorization, data).enqueue(new Callback<NotificationCountModel>() {
            @Override
            public void onResponse(Call<NotificationCountModel> call, Response<NotificationCountModel> response) {
                // Success is silent. A missing body shows a fixed toast, and a refusal shows the
                // server's message, both through the application context.
                NotificationCountModel countModel = response.body();
                if (countModel == null)
                    Toast.makeText(getApplicationContext(), "Server Issue", Toast.LENGTH_SHORT).show();
                else if (!countModel.success.equalsIgnoreCase("1"))
                    Toast.makeText(getApplicationContext(), countModel.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<NotificationCountModel> call, Throwable t) {
                // Failure of the count update is not shown to the user.
                call.cancel();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once because getNotificationList shows its own progress
        // dialog.
        refresh_swipe_layout.setRefreshing(false);
        // Only the list reloads; the count update is not sent again on refresh.
        getNotificationList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back)
            finish();
    }
}

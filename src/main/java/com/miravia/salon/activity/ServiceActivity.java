/*
 * Lists the signed-in salon's services, with pull-to-refresh, add and delete. The list request
 * runs on creation, on swipe refresh, in onRestart after returning from another screen such as
 * AddNewService, and after a successful delete. Each response either binds a new ServiceAdapter or
 * clears the adapter and shows the empty screen. Delete is a two-step flow: an item click opens a
 * confirmation dialog with this activity as its listener, and confirming calls deleteService.
 * deleteService ignores the clicked position and reads the target service from
 * AppManager.getModelServiceList, so that shared state must hold the chosen service by the time
 * the user confirms.
 */
package com.miravia.salon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.interfaces.SetOnDialogClickListener;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.adapter.ServiceAdapter;
import com.miravia.salon.models.ModelDeleteBarber;
import com.miravia.salon.models.ModelServiceList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceActivity extends AppCompatActivity implements View.OnClickListener, SetOnItemClickListener, SetOnDialogClickListener, SwipeRefreshLayout.OnRefreshListener {

    RelativeLayout back_toolbar;
    TextView tv_sign_up;
    TextView tv_center_title;
    ImageView img_back;
    RecyclerView rv_service_list;
    AppCompatButton btn_add_new_service;
    TextView tv_blank_list;
    SwipeRefreshLayout refresh_swipe_layout;
    LinearLayout ll_empty_screen;
    APIInterface apiInterface;



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        inializeViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {

        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        rv_service_list = findViewById(R.id.rv_service_list);
        btn_add_new_service = findViewById(R.id.btn_add_new_service);
        tv_blank_list = findViewById(R.id.tv_blank_list);
        refresh_swipe_layout = findViewById(R.id.refresh_swipe_layout);
        ll_empty_screen = findViewById(R.id.ll_empty_screen);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_center_title.setText(getResources().getString(R.string.service));
        tv_sign_up.setVisibility(View.GONE);
        img_back.setOnClickListener(this);
        btn_add_new_service.setOnClickListener(this);
        refresh_swipe_layout.setOnRefreshListener(this);
        // The vertical LinearLayoutManager is set before getServiceList, so an adapter bound later
        // can lay out rows straight away.
        rv_service_list.setLayoutManager(new LinearLayoutManager(ServiceActivity.this, LinearLayoutManager.VERTICAL, false));
        getServiceList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.btn_add_new_service:
                // The list is not updated here; onRestart reloads it when the user comes back from
                // AddNewService.
                startActivity(new Intent(ServiceActivity.this, AddNewService.class).putExtra("from_activity", "ADD"));
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, String from_activity) {
        // Neither the position nor from_activity is passed on; the dialog only reports confirm or
        // cancel back to this activity.
        AppManager.getInstant().dialogDelete(this, getResources().getString(R.string.are_you_sure_you_want_to_delete_the_service), this);
    }

    @Override
    public void onDeleteDialogClickListener() {
        // Confirming starts the delete for the service currently held in AppManager, not for a
        // position passed in.
        deleteService("0");
    }

    @Override
    public void onCancelDialogClickListener() {

    }

    public void getServiceList() {
        // Precondition: a signed-in user with salon info must be stored, because its salon id is
        // read without checks.
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(ServiceActivity.this);
        AppManager.getInstant().showProgressDialog(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("salon_id", modelSignUp.saloninfo.salonId);
        Call<ModelServiceList> serviceListCall = apiInterface.getServiceList(Constant.Authorization, hashMap);
        serviceListCall.enqueue(new Callback<ModelServiceList>() {
            @Override
            public void onResponse(@NonNull Call<ModelServiceList> call, @NonNull Response<ModelServiceList> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelServiceList model = response.body();
                // A null body or a success value other than "1" is handled like an empty list.
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    if (model.serviceList.size() > 0) {
                        ll_empty_screen.setVisibility(View.GONE);
                        setServiceList(model);
                    } else {
                        ll_empty_screen.setVisibility(View.VISIBLE);
                        // Clearing the adapter removes stale rows from an earlier load so they
                        // don't remain under the empty screen.
                        rv_service_list.setAdapter(null);
                    }
                } else {
                    rv_service_list.setAdapter(null);
                    ll_empty_screen.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModelServiceList> call, @NonNull Throwable t) {
                // A transport failure only dismisses the dialog, so the previous list or empty
                // screen stays as it was.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    private void setServiceList(ModelServiceList model) {
        // A new adapter is built on every load and replaces the previous one, instead of updating
        // it in place.
        ServiceAdapter serviceAdapter = new ServiceAdapter(this, this, model);
        rv_service_list.setAdapter(serviceAdapter);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once and the progress dialog shows the loading state
        // instead. A callback arriving while not refreshing does nothing.
        if (refresh_swipe_layout.isRefreshing()) {
            refresh_swipe_layout.setRefreshing(false);
            getServiceList();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped activity comes back, so the first start loads once
        // from onCreate and a return from AddNewService reloads the list.
        getServiceList();
    }

    public void deleteService(String from_activity) {
        // The service to delete comes from shared AppManager state, not from this activity, and
        // its serviceId is the only field sent.
        ModelServiceList.ServiceList modelServiceList = AppManager.getInstant().getModelServiceList();
        AppManager.getInstant().showProgressDialog(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("service_id", modelServiceList.serviceId);
        Call<ModelDeleteBarber> call = apiInterface.deleteservices(Constant.Authorization, hashMap);
        call.enqueue(new Callback<ModelDeleteBarber>() {
            @Override
            public void onResponse(@NonNull Call<ModelDeleteBarber> call, @NonNull Response<ModelDeleteBarber> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelDeleteBarber model = response.body();
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    // On success the list is fetched again, and that request shows its own
                    // progress dialog.
                    getServiceList();
                } else {
                    // A null body shows "Server Issue"; otherwise the server's message is shown.
                    Toast.makeText(ServiceActivity.this, model == null ? "Server Issue" : model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModelDeleteBarber> call, @NonNull Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                // A failed delete is only logged with an empty tag, and the user sees no message.
                Log.e("", "onFailure: " + call);
            }
        });
    }
}

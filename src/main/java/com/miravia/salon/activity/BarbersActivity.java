/*
 * Shows the barbers of the signed-in salon and lets the user add, edit or delete them. The salon
 * comes from user JSON in shared preferences, and getBarberList fetches the list by salon_id into
 * resource, which item clicks and the delete dialog both read. Edit stores the chosen barber in
 * AppManager and opens AddBarberActivity. Delete asks for confirmation, keeps the row index in
 * positionbarber, calls the delete API, and refetches on success. The list also reloads on
 * swipe-to-refresh and whenever the activity restarts.
 */
package com.miravia.salon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miravia.R;
import com.miravia.interfaces.SetOnDialogClickListener;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.adapter.BarberAdapter;
import com.miravia.salon.models.ModelBarberList;
import com.miravia.salon.models.ModelDeleteBarber;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BarbersActivity extends AppCompatActivity implements
        View.OnClickListener, SetOnItemClickListener, SetOnDialogClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    ImageView img_back;
    TextView tv_center_title, tv_sign_up, tv_blank_list;
    RecyclerView rv_barbers_list;
    RelativeLayout back_toolbar, rl_blurr_bg;
    AppCompatButton btn_add_barber;
    PopupWindow popupWindow;
    SwipeRefreshLayout refresh_swipe_layout;

    private APIInterface apiInterface;
    ModelSignUp modelSignUp;

    ModelBarberList.BarberList barbermodel;

    /**
     * Latest successful or unsuccessful list response; item clicks and the delete confirmation
     * index into its barberList.
     */
    ModelBarberList resource;

    String barber_status_change;
    /**
     * Keeps the clicked row across the confirm dialog, whose callback receives no position.
     */
    private int positionbarber;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barbers);

        String getStoredData = SharedPreference.getSharedPrefData(getApplicationContext(), "user_data");
        Gson gson = new Gson();
        // Must be parsed before inializeViews, because getBarberList reads the salon id from it.
        modelSignUp = gson.fromJson(getStoredData, ModelSignUp.class);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        inializeViews();
    }

    /**
     * setBackground(Drawable) needs API 16, which is why these methods carry the JELLY_BEAN
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        rv_barbers_list = findViewById(R.id.rv_barbers_list);
        btn_add_barber = findViewById(R.id.btn_add_barber);
        tv_blank_list = findViewById(R.id.tv_blank_list);
        refresh_swipe_layout = findViewById(R.id.refresh_swipe_layout);
        rl_blurr_bg = findViewById(R.id.rl_blurr_bg);

        manageHeader();

        img_back.setOnClickListener(this);
        btn_add_barber.setOnClickListener(this);

        refresh_swipe_layout.setOnRefreshListener(this);

        // First load of the list; later loads come from refresh, restart and deletion.
        getBarberList();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void manageHeader() {
        tv_sign_up.setVisibility(View.GONE);
        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_center_title.setText(getString(R.string.barbers));
    }

    private void setBarberList(ModelBarberList resource) {
        // Builds a new adapter on every load rather than updating the old one.
        rv_barbers_list.setAdapter(new BarberAdapter(getApplicationContext(), BarbersActivity.this, resource.barberList));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_barber:
                // The "switch_activity" extra tells AddBarberActivity to add, as opposed to
                // "UpdateBarber" for editing.
                startActivity(new Intent(BarbersActivity.this, AddBarberActivity.class).putExtra("switch_activity", "AddBarber"));
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, String from) {
        positionbarber = position;
        // The barber is stored before branching, so the delete path also leaves it set in
        // AppManager.
        AppManager.getInstant().setModelBarber(resource.barberList.get(position));
        // Any value other than "Edit" leads to the delete confirmation.
        if (from.equalsIgnoreCase("Edit")) {
            AppManager.getInstant().setModelBarber(resource.barberList.get(position));
            startActivity(new Intent(BarbersActivity.this, AddBarberActivity.class).putExtra("switch_activity", "UpdateBarber"));

        } else {
            AppManager.getInstant().dialogDelete(this, getResources().getString(R.string.are_you_sure_you_want_to_delete_the_barber), this);
        }
    }

    @Override
    public void onDeleteDialogClickListener() {
        // The index is looked up in whatever list resource holds when the user confirms.
        deleteBarber(resource.barberList.get(positionbarber).barberId);
    }

    @Override
    public void onCancelDialogClickListener() {

    }

    public void getBarberList() {
        AppManager.getInstant().showProgressDialog(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("salon_id", modelSignUp.saloninfo.salonId);
        apiInterface.getBarberList(Constant.Authorization, param).enqueue(new Callback<ModelBarberList>() {
            @Override
            public void onResponse(Call<ModelBarberList> call, Response<ModelBarberList> response) {
                AppManager.getInstant().dismissProgressDialog();
                resource = response.body();
                    // A null body or a success flag other than "1" is shown the same way as an
                    // empty list.
                    if (resource != null && resource.success.equalsIgnoreCase("1")) {
                        if (resource.barberList.size() > 0) {
                            tv_blank_list.setVisibility(View.GONE);
                            setBarberList(resource);
                        } else {
                            // Clearing the adapter removes rows left from an earlier load before
                            // the blank message shows.
                            rv_barbers_list.setAdapter(null);
                            tv_blank_list.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rv_barbers_list.setAdapter(null);
                        tv_blank_list.setVisibility(View.VISIBLE);
                    }

            }

            @Override
            public void onFailure(Call<ModelBarberList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    public void deleteBarber(String barber_id) {
        AppManager.getInstant().showProgressDialog(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("barber_id", barber_id);
        apiInterface.deleteBarberList(Constant.Authorization, param).enqueue(new Callback<ModelDeleteBarber>() {
            @Override
            public void onResponse(Call<ModelDeleteBarber> call, Response<ModelDeleteBarber> response) {
                AppManager.getInstant().dismissProgressDialog();
                // On success the list is fetched again instead of removing the row locally.
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    getBarberList();
                } else {
                    // Falls back to "Server Issue" when there is no body to read a message from.
                    Toast.makeText(BarbersActivity.this, response.body() == null ? "Server Issue" : response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelDeleteBarber> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(BarbersActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once; the progress dialog from getBarberList covers the
        // reload.
        if (refresh_swipe_layout.isRefreshing()) {
            refresh_swipe_layout.setRefreshing(false);
            getBarberList();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getBarberList();
    }
}

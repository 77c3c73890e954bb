/*
 * Shows the signed-in salon's bookings and lets the user filter, pull to refresh, and accept or
 * reject each booking. getMyBookingList is the central request: it sends the salon id plus any
 * non-empty filter fields. When the response succeeds with bookings, it stores the result in
 * modelbookingList and sets a new adapter; otherwise it shows the empty screen. The filter
 * dialog's callback stores the filters and reloads. Item popups call acceptrejectBooking, which
 * reloads the list when it succeeds. The popup reads modelbookingList by adapter position, so that
 * field must match the list on screen.
 */
package com.miravia.salon.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.interfaces.SetOnItemReturnViewClickListener;
import com.miravia.salon.adapter.SalonBookingAdapter;
import com.miravia.salon.fragment.FragmentServiceFilter;
import com.miravia.salon.interfaces.FragmentFilterListener;
import com.miravia.salon.models.ModelAcceptReject;
import com.miravia.salon.models.ModelBookingList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBookingActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SetOnItemReturnViewClickListener , FragmentFilterListener {

    TextView tv_center_title, tv_sign_up, tv_blank_list;
    RelativeLayout back_toolbar;
    SwipeRefreshLayout refresh_swipe_layout;
    ImageView img_back;
    LinearLayout ll_empty_screen;
    RecyclerView rv_booking_list;
    private APIInterface apiInterface;
    /**
     * Latest successful booking response. The popup indexes bookingDetail by the clicked position,
     * so this field has to describe the rows the adapter shows.
     */
    private ModelBookingList modelbookingList;
    /**
     * Current filter values. An empty string means that filter is left out of the request.
     */
    public String  homeBooking = "", salonbooking = "", days = "" ;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        // Created before inializeViews, because inializeViews starts the first list request that
        // uses it.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        inializeViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        rv_booking_list = findViewById(R.id.rv_booking_list);
        tv_blank_list = findViewById(R.id.tv_blank_list);
        refresh_swipe_layout = findViewById(R.id.refresh_swipe_layout);
        ll_empty_screen = findViewById(R.id.ll_empty_screen);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        // The right toolbar text view serves as the filter button: its text is cleared and the
        // filter icon is drawn on its left.
        tv_sign_up.setVisibility(View.VISIBLE);
        tv_sign_up.setText("");
        tv_sign_up.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.filter_icon, 0, 0, 0);
        tv_center_title.setText(getString(R.string.service));
        // This call overrides the one before it, so the title shows my_booking.
        tv_center_title.setText(getString(R.string.my_booking));

        img_back.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        refresh_swipe_layout.setOnRefreshListener(this);
        // The first load runs with every filter empty, so only salon_id is sent.
        getMyBookingList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sign_up:
                showPopUpView();
                break;
        }
    }

    private void showPopUpView() {
        FragmentServiceFilter alertDialog = new FragmentServiceFilter();
        // This activity implements FragmentFilterListener, whose callback saves the chosen filters
        // and reloads the list.
        alertDialog.show(getSupportFragmentManager(), "");
    }

    public void getMyBookingList() {
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(this);

        AppManager.getInstant().showProgressDialog(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", modelSignUp.saloninfo.salonId);
        // Only filled filters are added. For example, with just days set, the map holds salon_id
        // and day_filter.
        if (!days.equalsIgnoreCase("")) map.put("day_filter", days);
        if (!homeBooking.equalsIgnoreCase("")) map.put("home_booking_filter", homeBooking);
        if (!salonbooking.equalsIgnoreCase("")) map.put("salon_booking_filter", salonbooking);
        Log.e("MyBooking", "getMyBookingList: " + map);

        apiInterface.getBookingList(Constant.Authorization, map).enqueue(new Callback<ModelBookingList>() {
            @Override
            public void onResponse(Call<ModelBookingList> call, Response<ModelBookingList> response) {
                AppManager.getInstant().dismissProgressDialog();
                modelbookingList = null;
                modelbookingList = response.body();
                // The list is shown only when success is "1" and bookingDetail has at least one
                // entry. A null body, another success value, or an empty list shows the empty
                // screen instead.
                if (modelbookingList != null && modelbookingList.success.equalsIgnoreCase("1")) {
                    if (modelbookingList.bookingDetail.size() > 0) {
                        ll_empty_screen.setVisibility(View.GONE);
                        // A new adapter is built from the fresh response each time, replacing the
                        // previous one.
                        setBoookingAdapter();
                    } else {
                        ll_empty_screen.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_empty_screen.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ModelBookingList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(MyBookingActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    private void setBoookingAdapter(){
        rv_booking_list.setAdapter(new SalonBookingAdapter(this,modelbookingList, this));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the progress dialog from getMyBookingList
        // shows the load instead.
        if (refresh_swipe_layout.isRefreshing()) {
            refresh_swipe_layout.setRefreshing(false);
            getMyBookingList();
        }
    }

    @Override
    public void onItemReturnViewClickListener(int position, String service_id, View v) {
        // The popup is anchored to the view that was tapped inside the list row.
        showPopup(v, position);
    }

    private void showPopup(View view, final int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_booking_accept_delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Titles are compared ignoring case against "reject" and a second literal. Any
                // other menu item is handled as accept.
                if (menuItem.getTitle().toString().equalsIgnoreCase("reject") || menuItem.getTitle().toString().equalsIgnoreCase("\u0631\u0641\u0636")) {
                    acceptrejectBooking(position,
                            modelbookingList.bookingDetail.get(position).bookingId,
                            "2", modelbookingList.bookingDetail.get(position).notificationId);
                } else {
                    acceptrejectBooking(position,
                            modelbookingList.bookingDetail.get(position).bookingId,
                            "1", modelbookingList.bookingDetail.get(position).notificationId);// Accept
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public void acceptrejectBooking(final int position, String booking_id, String status, String notificationId) {
        AppManager.getInstant().showProgressDialog(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("booking_id", booking_id);
        map.put("status", status); // status=1(accepted) or status=2(rejected)
        // The key is sent as "Notification_id", with this exact capitalisation.
        map.put("Notification_id", notificationId);

        apiInterface.acceptRejectBooking(Constant.Authorization, map).enqueue(new Callback<ModelAcceptReject>() {
            @Override
            public void onResponse(Call<ModelAcceptReject> call, Response<ModelAcceptReject> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelAcceptReject model = response.body();
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    // The list is fetched again so the accepted or rejected booking shows its new
                    // state.
                    getMyBookingList(); // call booking list api
                    Toast.makeText(MyBookingActivity.this, model.message, Toast.LENGTH_SHORT).show();

                } else {
                    tv_blank_list.setVisibility(View.VISIBLE);
                    // A null body shows "Server Issue"; otherwise the server's own message is
                    // shown.
                    Toast.makeText(MyBookingActivity.this, model == null ? "Server Issue" : model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelAcceptReject> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(MyBookingActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onfragmentFilterListener(String home_booking, String salon_booking, String day) {
        this.homeBooking = home_booking;
        this.salonbooking = salon_booking;
        this.days = day;
        getMyBookingList();
    }
}

/*
 * Runs the client's main screen: a drawer whose list shows the signed-in user's header and a
 * navigation menu, and a bottom bar of five tabs that swap fragments into one container. onCreate
 * binds the views, builds the menu items and starts the badge-count request, adds the drawer
 * header, and loads HomeFragment. It then reads the last known location into lat and lng if a
 * location permission is granted. Tab taps pass through a shared one-second guard to
 * pressedOnClick, which replaces the fragment and calls setTabIcon; onBackPressed works out the
 * highlighted tab again from whatever fragment is left. The network receiver is registered in
 * onResume and unregistered in onPause, and connectivity changes are shown as a snackbar.
 */
package com.miravia.client.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.adapter.NavigationAdapter;
import com.miravia.client.fragment.BookingFragment;
import com.miravia.client.fragment.HomeFragment;
import com.miravia.client.fragment.LocationFragment;
import com.miravia.client.fragment.ProfileFragment;
import com.miravia.client.fragment.SearchFragment;
import com.miravia.client.model.Navigation;
import com.miravia.client.model.NotificationCountModel;
import com.miravia.client.model.SignupModel;
import com.miravia.helper.NetworkReceiver;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.ApplicationApp;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;
import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NetworkReceiver.ConnectivityReceiverListener {

    NetworkReceiver receiver;
    ListView listView;
    ArrayList<Navigation> navigationArrayList = new ArrayList<>();
    ImageView ci_profile_image;
    TextView txt_user_name, txt_email, txt_short_name;
    public static ImageView img_close;
    private FusedLocationProviderClient mFusedLocationClient;
    FrameLayout container;
    LinearLayout ll_location, ll_my_books, ll_profile, ll_search, ll_home;
    /**
     * These views are static so other classes can reach them without a reference to the activity;
     * every onCreate overwrites them with the views of the newest instance.
     */
    public static ImageView ivOpenMenu, ivOpenMenuProfile, img_location, img_search, img_book, img_profile, img_filter;
    public static CardView cardViewHeader;
    public static TextView txt_title;
    public static TextView tv_edit;
    public static TextView txt_tit1;
    public static RelativeLayout profile_header;
    public static RelativeLayout main_layout;
    public static TextView txt_name;
    public static TextView txt_mail;
    public static RelativeLayout relative1;
    public static CircleImageView userImage;
    public static ImageView userExpandImage;
    public static TextView tv_rates_count, tv_salon_count, tv_order_count;
    public static DrawerLayout drawer;
    /**
     * Last known coordinates, filled in asynchronously after onCreate returns; they stay 0.0 when
     * no location permission is granted or the fused client reports no location.
     */
    public double lat, lng;
    private LocationRequest mLocationRequest;
    /**
     * Badge count kept as the server's string; it stays "0" until a badge request answers with
     * success "1".
     */
    public String notification_count = "0";
    private APIInterface apiInterface;
    /**
     * Shared by all five tab listeners, so one accepted tap blocks taps on every tab for the next
     * 1000 ms, not just on the same tab.
     */
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        receiver = new NetworkReceiver();
        apiInterface = APIClient.getClient1().create(APIInterface.class);

        // listen for network ON/OFF changes
        AppManager.getInstant().setConnectivityListener(this);
        // setUpPane must run before setNavigationItem and the header code: it assigns listView,
        // which the header inflation below and the adapter set in the badge callback both use.
        setUpPane();
        setNavigationItem();

        drawer = findViewById(R.id.drawer_layout);

        // listView is passed only for layout params (attach is false). The header is added before
        // any adapter exists, because the adapter is set only when the badge request returns.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.nav_header_home, listView, false);
        listView.addHeaderView(header, null, false);
        ci_profile_image = header.findViewById(R.id.ci_profile_image);
        txt_user_name = header.findViewById(R.id.txt_user_name);
        img_close = header.findViewById(R.id.img_close);
        txt_email = header.findViewById(R.id.txt_email);
        // Needs the header views assigned just above, or setText would hit null fields.
        SetHeaderData();

        // Opens on the home content; the tab icons keep their layout state until a tab or back
        // press calls setTabIcon.
        FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new HomeFragment(), "Home", "HomeFragment");


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
            }
        });

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without either location permission the method ends here, so lat and lng stay 0.0.
        // Nothing in this method asks for the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // getLastLocation can succeed with a null location, for example when there is no
                // recent fix, so null leaves the coordinates unchanged.
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();

                }
            }
        });
    }


    private void SetHeaderData() {

        // Acts only when user_data is stored. The JSON is parsed into SignupModel, and its
        // clientinfo fills the name, email and avatar in the drawer header.
        if (SharedPreference.getSharedPrefData(this, "user_data") != null) {
            Gson gson = new Gson();

            SignupModel userData = gson.fromJson(SharedPreference.getSharedPrefData(this, "user_data"), SignupModel.class);

            // Any exception is caught and ignored, such as a NullPointerException when clientinfo
            // is absent. In that case the header keeps whatever the layout shows.
            try {

                txt_user_name.setText(userData.clientinfo.fullName);
                txt_email.setText(userData.clientinfo.email);
                // Glide shows the white logo while the image loads and again if loading fails.
                Glide.with(this).load(userData.clientinfo.profileImage).apply(new RequestOptions().error(R.mipmap.logo_white).placeholder(R.mipmap.logo_white)).into(ci_profile_image);

            } catch (Exception ex) {
                ex.getStackTrace();
            }
        }
    }


    private void setUpPane() {

        ll_location = findViewById(R.id.ll_location);
        ll_search = findViewById(R.id.ll_search);
        ll_my_books = findViewById(R.id.ll_my_books);
        ll_profile = findViewById(R.id.ll_profile);
        ll_home = findViewById(R.id.ll_home);
        listView = findViewById(R.id.listView);
        ivOpenMenu = findViewById(R.id.ivOpenMenu);
        ivOpenMenuProfile = findViewById(R.id.ivOpenMenuProfile);
        img_location = findViewById(R.id.img_location);
        img_search = findViewById(R.id.img_search);
        img_book = findViewById(R.id.img_book);
        img_profile = findViewById(R.id.img_profile);
        txt_title = findViewById(R.id.txt_title);
        tv_edit = findViewById(R.id.tv_edit);
        txt_tit1 = findViewById(R.id.txt_tit1);
        profile_header = findViewById(R.id.profile_header);
        cardViewHeader = findViewById(R.id.cardViewHeader);
        container = findViewById(R.id.container);
        img_filter = findViewById(R.id.img_filter);
        main_layout = findViewById(R.id.main_layout);
        txt_name = findViewById(R.id.txt_name);
        txt_mail = findViewById(R.id.txt_mail);
        tv_rates_count = findViewById(R.id.tv_rates_count);
        tv_salon_count = findViewById(R.id.tv_salon_count);
        tv_order_count = findViewById(R.id.tv_order_count);
        userImage = findViewById(R.id.userImage);
        relative1 = findViewById(R.id.relative1);
        userExpandImage = findViewById(R.id.userExpandImage);

        // Both menu icons share onClick, which opens the drawer from either screen header.
        ivOpenMenu.setOnClickListener(this);
        ivOpenMenuProfile.setOnClickListener(this);

        // Each tab wraps its listener in DoubleClick with 200 as the double-tap interval. Only
        // onSingleClick acts; a double tap does nothing.
        ll_location.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // Example: Search accepted at 5000 ms, then Home tapped at 5600 gives 600 < 1000,
                // so it is dropped; a tap at 6100 gives 1100 and is accepted, resetting the mark
                // to 6100.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                pressedOnClick(view);
            }

            @Override
            public void onDoubleClick(View view) {
                /* Use it for Double Click*/
            }
        }, 200));

        ll_search.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                pressedOnClick(view);
            }

            @Override
            public void onDoubleClick(View view) {
                /* Use it for Double Click*/
            }
        }, 200));

        ll_my_books.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                pressedOnClick(view);
            }

            @Override
            public void onDoubleClick(View view) {
                /* Use it for Double Click*/
            }
        }, 200));

        ll_profile.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                pressedOnClick(view);
            }

            @Override
            public void onDoubleClick(View view) {
                /* Use it for Double Click*/
            }
        }, 200));

        ll_home.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                pressedOnClick(view);
            }

            @Override
            public void onDoubleClick(View view) {
                /* Use it for Double Click*/
            }
        }, 200));
    }

    private void setNavigationItem() {

        // The order fixes the drawer rows: Home, Notification, Profile, Setting, Logout.
        // NavigationAdapter is built from this same list.
        navigationArrayList.add(new Navigation(R.mipmap.home, getString(R.string.home)));
        navigationArrayList.add(new Navigation(R.mipmap.notification, getString(R.string.notification)));
        navigationArrayList.add(new Navigation(R.mipmap.profile, getString(R.string.profile)));
        navigationArrayList.add(new Navigation(R.mipmap.setting, getString(R.string.setting)));
        navigationArrayList.add(new Navigation(R.mipmap.logout, getString(R.string.logout)));

        // The adapter is attached only inside this request's callbacks, so the drawer menu appears
        // once the request either succeeds or fails.
        getNotificationBadgeCount();

    }

    /**
     * Maps each tab view to its fragment and to a setTabIcon index: location 1, search 2, bookings
     * 3, profile 4, home 5. Only the home case also shows the card header and hides the profile
     * header. Ids not listed do nothing.
     */
    public void pressedOnClick(View view) {
        switch (view.getId()) {

            case R.id.ll_location:

                FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new LocationFragment(), "Location", "Home");
                setTabIcon(1);
                break;

            case R.id.ll_search:

                FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new SearchFragment(), "Search", "Home");
                setTabIcon(2);
                break;

            case R.id.ll_my_books:

                FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new BookingFragment(), "Booking", "Home");
                setTabIcon(3);
                break;

            case R.id.ll_profile:

                FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new ProfileFragment(), "Profile", "Home");
                setTabIcon(4);
                break;

            case R.id.ll_home:

                FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new HomeFragment(), "Home", "Home");
                cardViewHeader.setVisibility(View.VISIBLE);
                profile_header.setVisibility(View.GONE);
                setTabIcon(5);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {

        // Opens the drawer from the start edge for either menu icon; other ids are ignored.
        switch (v.getId()) {
            case R.id.ivOpenMenu:
            case R.id.ivOpenMenuProfile:
                drawer.openDrawer(Gravity.START);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one back-stack entry only if one exists; the code below then looks at what the
        // container holds afterwards.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) super.onBackPressed();
        Fragment mFrag = getSupportFragmentManager().findFragmentById(R.id.container);
        // With no entries left on the back stack, back asks before exiting instead of leaving at
        // once. Otherwise the tab highlight is set to match the fragment now shown, because
        // popping does not change the icons.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            alertDailog();
        } else if (mFrag instanceof HomeFragment) {
            setTabIcon(5);
        } else if (mFrag instanceof LocationFragment) {
            setTabIcon(1);
        } else if (mFrag instanceof BookingFragment) {
            setTabIcon(3);
        } else if (mFrag instanceof ProfileFragment) {
            setTabIcon(4);
        } else if (mFrag instanceof SearchFragment) {
            setTabIcon(2);
        }
    }

    /**
     * Yes dismisses the dialog and finishes the activity. No dismisses it and reloads HomeFragment
     * into the container.
     */
    private void alertDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.areyou_sure_to_exit));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.container, new HomeFragment(), "Home", "HomeFragment");
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Sets all four bottom icons together so only one looks active. Index 5 (home) sets all four
     * to their inactive images, since home has no icon here. Any other value changes nothing.
     */
    public void setTabIcon(int i) {

        switch (i) {
            case 1:
                img_location.setImageResource(R.mipmap.active_location);
                img_search.setImageResource(R.mipmap.magnifier);
                img_book.setImageResource(R.mipmap.profiles);
                img_profile.setImageResource(R.mipmap.inactive_profile);
                break;
            case 2:
                img_location.setImageResource(R.mipmap.pin);
                img_search.setImageResource(R.mipmap.active_search);
                img_book.setImageResource(R.mipmap.profiles);
                img_profile.setImageResource(R.mipmap.inactive_profile);
                img_profile.setImageResource(R.mipmap.inactive_profile);
                break;
            case 3:
                img_location.setImageResource(R.mipmap.pin);
                img_search.setImageResource(R.mipmap.magnifier);
                img_book.setImageResource(R.mipmap.active_booking_);
                img_profile.setImageResource(R.mipmap.inactive_profile);
                break;
            case 4:
                img_location.setImageResource(R.mipmap.pin);
                img_search.setImageResource(R.mipmap.magnifier);
                img_book.setImageResource(R.mipmap.profiles);
                img_profile.setImageResource(R.mipmap.active_profile);
                break;
            case 5:
                img_location.setImageResource(R.mipmap.pin);
                img_search.setImageResource(R.mipmap.magnifier);
                img_book.setImageResource(R.mipmap.profiles);
                img_profile.setImageResource(R.mipmap.inactive_profile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so the two calls must stay paired.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(receiver, ApplicationApp.intentFilter);

        // Shows the current connectivity state each time the screen comes back to the foreground.
        if (NetworkReceiver.isConnected()) {
            AppManager.showSnack(this, findViewById(R.id.activity_home), true);
        } else {
            AppManager.showSnack(this, findViewById(R.id.activity_home), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(receiver);
        // Passes true whatever the real connectivity is at the moment of pausing.
        AppManager.showSnack(this, findViewById(R.id.activity_home), true);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        AppManager.showSnack(this, findViewById(R.id.activity_home), isConnected);
    }


    public void getNotificationBadgeCount() {

        // Expects a stored sign-in record. A client's own id is sent when clientinfo is present;
        // otherwise the salon id goes under the same client_id key.
        SignupModel userData = AppManager.getInstant().getSignInClient(HomeActivity.this);
        ModelSignUp salonData = AppManager.getInstant().getSignInUser(HomeActivity.this);

        final Map<String, String> data = new HashMap<String, String>();
        if (userData.clientinfo != null) {
            data.put("client_id", userData.clientinfo.clientId);
        } else {
            data.put("client_id", salonData.saloninfo.salonId);
        }
        // Runs asynchronously, so its callbacks arrive after onCreate has finished and the header
        // has been added.
        apiInterface.getnotificationcount(Constant.Authorization, data).enqueue(new Callback<NotificationCountModel>() {
            @Override
            public void onResponse(Call<NotificationCountModel> call, Response<NotificationCountModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                // Set before the body is checked, so the menu shows even for an error reply.
                listView.setAdapter(new NavigationAdapter(HomeActivity.this, navigationArrayList));
                // The count changes only for a non-null body whose success equals "1" in any
                // letter case. Any other reply keeps the previous value.
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    notification_count = response.body().batchCount;
                }
            }

            @Override
            public void onFailure(Call<NotificationCountModel> call, Throwable t) {
                // The failure path also attaches the adapter, so a network error never leaves the
                // drawer empty.
                listView.setAdapter(new NavigationAdapter(HomeActivity.this, navigationArrayList));
                call.cancel();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

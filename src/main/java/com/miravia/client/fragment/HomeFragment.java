/*
 * Builds the client home screen. It reads the device's last known position, asks the server for
 * nearby salons, and fills three views from that one response: a horizontal featured list, a
 * best-offer list and an advertisement pager that turns its own pages. onCreateView creates the
 * API interface and starts the location lookup. A location result calls salonListMethod, whose
 * callback feeds setAdapter, which then calls addBestOffer and setBanner. The filter popup writes
 * the shared fields open, gender, distance and sort_by, and its apply button reruns
 * salonListMethod with them. Views held in HomeActivity's static fields are shown, hidden and
 * tinted from here, so that activity must have set them first.
 */
package com.miravia.client.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.miravia.R;
import com.miravia.client.activity.AllSalonList;
import com.miravia.client.activity.BestOfferActivity;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.adapter.BestOfferAdapter;
import com.miravia.client.adapter.ClientAddsPagerAdapter;
import com.miravia.client.adapter.FeaturedAdapter;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The position comes from the fused client's last location, not from this LocationListener
 * callback.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,LocationListener {

    View rootView;
    RecyclerView recycler1,recycler2;
    TextView txt_see_all,tv_offer_see_all,tv_no_salon_found,tv_adv_not_found,tv_no_salon_found2;
    private PopupWindow popupWindow;
    private ViewPager mPager;
    private CirclePageIndicator indicator;
    Handler handler;
    Runnable Update;
    Timer swipeTimer;
    /**
     * currentPage is the next page the timer shows, and NUM_PAGES is the banner count; setBanner
     * resets both for each new list.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    /**
     * Filter state as text, where "" means no filter. open and gender use "1" for on, distance
     * holds the seekbar progress, and sort_by is "1" for name, "3" for nearest and "" for rate.
     */
    String open="",gender="",distance="",sort_by="";
    /**
     * Holds the last enqueued request so onDestroyView can cancel it.
     */
    Call<SearchModel> call;
    APIInterface apiInterface;
    /**
     * Both stay 0 until a location arrives, and salonListMethod reads a 0,0 pair as having no fix.
     */
    private double lat, lng;
    RecyclerView.LayoutManager layoutManager;
    private LocationManager mLocationManager;

    private FusedLocationProviderClient mFusedLocationClient;

    public HomeFragment(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Returns without requesting anything when neither the fine nor the coarse permission is
     * granted. A non-null location stores lat and lng and loads the list. A null one calls this
     * method again, which asks for the last location anew.
     */
    private void getCurrentLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Because the success listener is registered against the activity, the Tasks API drops it
        // once that activity stops.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                Log.e("Location", "onSuccess: "+location);
                // GPS location success
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    // Passes empty filters rather than the fields, so the first load is unfiltered
                    // and uses the default 50 distance.
                    salonListMethod("","","","");
                }else{
                    getCurrentLocation();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        getCurrentLocation();
        setUpPane(rootView);
        return rootView;
    }

    private void setUpPane(View view) {
        recycler1 = view.findViewById(R.id.recycler1);
        recycler2 = view.findViewById(R.id.recycler2);
        txt_see_all = view.findViewById(R.id.txt_see_all);
        tv_offer_see_all = view.findViewById(R.id.tv_offer_see_all);
        tv_no_salon_found2 = view.findViewById(R.id.tv_no_salon_found2);
        tv_no_salon_found = view.findViewById(R.id.tv_no_salon_found);
        tv_adv_not_found = view.findViewById(R.id.tv_adv_not_found);
        mPager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
        // These HomeActivity views are static and shared with the activity, so the home header is
        // set up each time this view is built.
        HomeActivity.cardViewHeader.setVisibility(View.VISIBLE);
        HomeActivity.profile_header.setVisibility(View.GONE);
        HomeActivity.img_filter.setVisibility(View.VISIBLE);
        HomeActivity.txt_title.setText(getActivity().getResources().getString(R.string.home));
        HomeActivity.txt_tit1.setText(getActivity().getResources().getString(R.string.txt_find_perfact));
        txt_see_all.setOnClickListener(this);
        tv_offer_see_all.setOnClickListener(this);
        HomeActivity.img_filter.setOnClickListener(this);
    }

    private void setBanner(List<SearchModel.AdvertisementList> listBanner) {
        // The cast needs the list to be an ArrayList at runtime, which is what Gson builds for a
        // List field by default.
        mPager.setAdapter(new ClientAddsPagerAdapter(getActivity(), (ArrayList<SearchModel.AdvertisementList>) listBanner));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels; at a density of 3 the radius is 15 px.
        indicator.setRadius(5 * density);
        NUM_PAGES = listBanner.size();
        currentPage = 0;
        // Auto start of viewpager
        handler = new Handler();
        // Post-increment shows the current page and then moves on. With 3 banners it shows 0, 1,
        // 2, and when currentPage reaches 3 it wraps back to 0.
        Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // one timer turns the pages: the last list's stops
        if (swipeTimer != null) swipeTimer.cancel();
        // The Timer runs on its own thread and only posts Update to the handler, so the pager is
        // changed on the thread that made the handler. The first turn comes after 3 s, then one
        // every 3 s.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

    }

    public void salonListMethod(String gender, String open, String distance, String sort_by) {
        Gson gson = new Gson();
        // The saved user JSON supplies the profile coordinates used when no device position is
        // known.
        SignupModel user_data = gson.fromJson(SharedPreference.getSharedPrefData(getActivity(), "user_data"), SignupModel.class);
        // The progress dialog is dismissed in both onResponse and onFailure.
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        // the device's position once fetched, else the profile's
        map.put("latitude", lat != 0 || lng != 0 ? String.valueOf(lat) : user_data.clientinfo.latitude+"");
        map.put("start", "0");
        map.put("longitude", lat != 0 || lng != 0 ? String.valueOf(lng) : user_data.clientinfo.longitude+"");
        map.put("sort_filter", sort_by+"");
        // start 0 and home_page 1 are sent on every call; only the filters and the position change
        // between calls.
        map.put("home_page", "1");
        if (!gender.equalsIgnoreCase(""))
            map.put("gender_filter", gender);
        if (!open.equalsIgnoreCase(""))
            map.put("salon_open_filter", open);
        // Only an empty distance falls back to "50". A seekbar left at 0 has already stored "0",
        // and that is sent as it is.
        if (!distance.equalsIgnoreCase(""))
            map.put("distance_filter", distance);
        else
            map.put("distance_filter", "50");
        Log.e("Request", "salonListMethod: "+map );
        call = apiInterface.clientsalonList(Constant.Authorization, map);
        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                // Counts as success only when there is a body and its success field is "1",
                // ignoring case.
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    final SearchModel listModel = response.body();
                    // An empty salon list only shows the message. The lists and banner from an
                    // earlier response stay as they were.
                    if(listModel.salonList.size() > 0){
                        tv_no_salon_found.setVisibility(View.GONE);
                        setAdapter(listModel);
                    }else{
                        tv_no_salon_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A missing body shows "Server Issue"; otherwise the server's message is
                    // shown. Either way the featured list is cleared.
                    Toast.makeText(getActivity(), response.body() == null ? "Server Issue" : response.body().message, Toast.LENGTH_SHORT).show();
                    setAdapter(null);
                    tv_no_salon_found.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * A non-null model fills the featured list, the offers and the banner. Null hides "see all"
     * and empties the featured list only.
     */
    private void setAdapter(SearchModel listModel) {
        if (listModel != null){
            txt_see_all.setVisibility(View.VISIBLE);
            // Appends the server's total to the see_all text, so a salonCount of 12 reads as that
            // text followed by " 12".
            txt_see_all.setText(getString(R.string.see_all) + " " + listModel.salonCount);
            recycler1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler1.setAdapter(new FeaturedAdapter(getActivity(), listModel));
            addBestOffer(listModel);
            // With no advertisements the message is shown, and the pager keeps whatever it had
            // before.
            if(listModel.advertisementList.size() > 0){
                tv_adv_not_found.setVisibility(View.GONE);
                setBanner(listModel.advertisementList);
            }else{
                tv_adv_not_found.setVisibility(View.VISIBLE);
            }
        }else{
            txt_see_all.setVisibility(View.GONE);
            recycler1.setAdapter(null);
        }


    }


    @Override
    public void onClick(View view) {
        // The handler is shared by the two "see all" labels and HomeActivity's filter icon, all
        // registered in setUpPane.
        switch (view.getId()) {
            case R.id.txt_see_all:
                startActivity(new Intent(getActivity(),AllSalonList.class));
                break;
            case R.id.img_filter:
                showPopup(view);
                break;
            case R.id.tv_offer_see_all:
                startActivity(new Intent(getActivity(), BestOfferActivity.class));
                break;
        }
    }

    /**
     * A new popup is built on each open. Its switches and seekbar are preset from the fields so
     * they show the last choices.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showPopup(View anchorView) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_filter_home, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // setPopUpBackground shows the popup at the filter icon, dims behind it through
        // main_layout and tints the icon.
        setPopUpBackground();
        AppCompatButton btnApply = popupView.findViewById(R.id.btn_apply);
        AppCompatSeekBar sd = popupView.findViewById(R.id.seekbar_dist);
        SwitchCompat switchCompat = popupView.findViewById(R.id.open_switch_comtact);
        SwitchCompat switchCompat_gender = popupView.findViewById(R.id.men_switch_comtact);
        final TextView tv_max_distance = popupView.findViewById(R.id.tv_distance);
        final TextView tv_by_nearest = popupView.findViewById(R.id.tv_by_nearest);
        final TextView tv_by_rate = popupView.findViewById(R.id.tv_by_rate);
        final TextView tv_by_name = popupView.findViewById(R.id.tv_by_name);

        // The presets run before any listener is attached, so setting them doesn't write back to
        // the fields.
        if(open.equalsIgnoreCase("1")){
            switchCompat.setChecked(true);
        }
        if(gender.equalsIgnoreCase("1")){
            switchCompat_gender.setChecked(true);
        }
        if(!distance.equalsIgnoreCase("")){
            tv_max_distance.setText(distance);
            // distance is only ever written from seekbar progress, so the parse gets a whole
            // number.
            sd.setProgress(Integer.parseInt(distance));
        }
        // The toggles write the fields at once, so a change made without pressing apply is still
        // kept for the next open and the next apply.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    open = "1";
                }else{
                    open = "";
                }
            }
        });
        switchCompat_gender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    gender= "1";
                }else{
                    gender="";
                }
            }
        });

        sd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_max_distance.setText(""+ i +"");
                // Progress is stored as text, so a slider at 25 stores "25" for the
                // distance_filter.
                distance = ""+ i +"";
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Undoes setPopUpBackground when the popup closes: the icon background goes clear,
        // main_layout hides and the icon is tinted white again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onDismiss() {
                HomeActivity.img_filter.setBackgroundColor(Color.TRANSPARENT);
                HomeActivity.main_layout.setVisibility(View.GONE);
                HomeActivity.img_filter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color._complete_white)));
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the same views as onDismiss, then reloads with the current fields.
                popupWindow.dismiss();
                HomeActivity.img_filter.setBackgroundColor(Color.TRANSPARENT);
                HomeActivity.main_layout.setVisibility(View.GONE);
                HomeActivity.img_filter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color._complete_white)));
                salonListMethod(gender,open,distance,sort_by);
            }
        });

        tv_by_nearest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort labels set sort_by only; the list reloads on apply, not on the tap.
                sort_by = "3";
                changedSelection(tv_by_nearest,tv_by_name,tv_by_rate);
            }
        });

        tv_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_by = "1";
                changedSelection(tv_by_name,tv_by_nearest,tv_by_rate);
            }
        });
        tv_by_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_by = "";
                changedSelection(tv_by_rate,tv_by_name,tv_by_nearest);
            }
        });

        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Highlights the first label and clears the backgrounds of the other two, so only one sort
     * choice shows as picked.
     */
    private void changedSelection(TextView textOne, TextView textTwo,TextView textThree) {
        textOne.setBackground(getResources().getDrawable(R.drawable.reactangle_blue_bg));
        textTwo.setBackground(null);
        textThree.setBackground(null);
    }

    /**
     * setImageTintList needs API 21, hence the annotation here and on its callers.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setPopUpBackground() {
        HomeActivity.main_layout.setVisibility(View.VISIBLE);
        HomeActivity.img_filter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_color)));
        // Giving the popup a background drawable is what lets setOutsideTouchable close it on
        // outside taps on older platforms.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(HomeActivity.img_filter, 0, 0, Gravity.LEFT);
    }


    /**
     * A null offerList hides "see all" and clears the list. A non-empty list fills it. A non-null
     * empty list leaves the earlier offers in place.
     */
    private void addBestOffer(SearchModel listModel) {
        if (listModel.offerList != null) {
            if (listModel.offerList.size() > 0) {
                tv_offer_see_all.setVisibility(View.VISIBLE);
                // Appends offerCount to the see_all text, in the same form as the salon total.
                tv_offer_see_all.setText(getString(R.string.see_all) + " " + listModel.offerCount);
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recycler2.setLayoutManager(layoutManager);
                recycler2.setAdapter(new BestOfferAdapter(getActivity(), listModel));
            }
        }else{
            tv_offer_see_all.setVisibility(View.GONE);
            recycler2.setAdapter(null);
        }
    }

    @Override
    public void onStop() {
        // Dismisses the dialog so it doesn't stay up after the screen leaves view.
        AppManager.getInstant().dismissProgressDialog();
        Log.e("HomeFragment", "onStop: Stop");
        super.onStop();
        // Only removes the Update already posted to the handler. The timer keeps going until
        // onDestroyView or the next setBanner cancels it.
        if (handler != null && Update != null) {
            handler.removeCallbacks(Update);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the screen is gone: its list answer and page turns with it
        if (call != null) {
            // Cancelling stops a late answer from reaching the views of a destroyed screen.
            call.cancel();
        }
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }
}

/*
 * Salon home dashboard. It shows the signed-in salon's phone and a three-column grid of shortcuts,
 * then fetches profile details to fill the order, barber, rating and subscription counts and the
 * advertisement pager. The flow runs onCreateView, which reads the stored user, then
 * initializeViiews, then profileMethod, whose reply goes to setDataOnView and, when there are
 * adverts, to setAdvertisement. setAdvertisement starts a Timer that posts a page-advance Runnable
 * to a main-thread Handler every three seconds. onStop removes pending posts and onDestroyView
 * cancels the timer. setDataOnView casts the host to HomeActivity, so only that activity can host
 * this screen.
 */
package com.miravia.salon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.adapter.SalonAddsPagerAdapter;
import com.miravia.salon.activity.HomeActivity;
import com.miravia.salon.activity.SubscriptionActivity;
import com.miravia.salon.adapter.HomeAdapter;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSalonHome extends Fragment
{
    RecyclerView rv_access_list;
    TextView tv_mobile, tv_order_value, tv_barbers_value, tv_rates_value, tv_subscribe_list, tv_adv_not_found;
    CirclePageIndicator indicator;
    /**
     * Created in setAdvertisement on the thread running the Retrofit callback, which on Android is
     * the main thread, so posted page changes touch the pager safely.
     */
    Handler handler;
    Runnable Update;
    Timer swipeTimer;
    RelativeLayout rl_subscribe;

    private ViewPager mPager;
    private APIInterface apiInterface;

    /**
     * resource is the latest profile reply; modelSignUp is the stored signed-in user read in
     * onCreateView.
     */
    ModelSignUp resource, modelSignUp;

    /**
     * Six icons handed to HomeAdapter alongside the nav_item_list strings.
     */
    int[] title_icon = {
            R.mipmap.resume,
            R.mipmap.support,
            R.mipmap.group,
            R.mipmap.bell,
            R.mipmap.salon,
            R.mipmap.group_new
    };

    /**
     * Index of the next page to show; the timer Runnable wraps it back to 0 when it reaches
     * NUM_PAGES.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;

    public FragmentSalonHome()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_salon_home, container, false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Must return a user with saloninfo set, since initializeViiews reads its phone number
        // straight away.
        modelSignUp = AppManager.getInstant().getSignInUser(getActivity());
        initializeViiews(view);
        return view;
    }

    private void initializeViiews(View view)
    {
        rv_access_list = view.findViewById(R.id.rv_access_list);

        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_order_value = view.findViewById(R.id.tv_order_value);
        tv_barbers_value = view.findViewById(R.id.tv_barbers_value);
        tv_rates_value = view.findViewById(R.id.tv_rates_value);
        tv_subscribe_list = view.findViewById(R.id.tv_subscribe_list);
        tv_adv_not_found = view.findViewById(R.id.tv_adv_not_found);
        indicator = view.findViewById(R.id.indicator);
        mPager = view.findViewById(R.id.pager);
        rl_subscribe = view.findViewById(R.id.rl_subscribe);

        tv_mobile.setText(modelSignUp.saloninfo.phoneNumber);
        profileMethod();
        setAdapter();

        rl_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
            }
        });
    }

    private void setAdvertisement(List<ModelSignUp.AdvertisementList> advertisementList) {

        // The cast needs the reply's list to be an ArrayList.
        SalonAddsPagerAdapter adapter = new SalonAddsPagerAdapter(getActivity(), (ArrayList<ModelSignUp.AdvertisementList>) advertisementList);
        mPager.setAdapter(adapter);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // Five density-independent pixels converted to pixels, e.g. density 2.0 gives a radius of
        // 10 px.
        indicator.setRadius(5 * density);
        // Read from resource rather than from the parameter; both are the same list, because
        // setDataOnView is called with resource.
        NUM_PAGES = resource.advertisementList.size();

        // Auto start of viewpager
        currentPage = 0;

        handler = new Handler();

         Update = new Runnable() {
            public void run() {
                // With 3 pages the Runnable shows page 0, 1 and 2, then finds currentPage at 3,
                // resets it to 0 and shows page 0 again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        // TimerTask runs on the Timer's own background thread, so it only posts to the handler;
        // the first run comes after 3000 ms and then every 3000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
    }

    private void setDataOnView(ModelSignUp model)
    {
        // Counts are formatted with the default locale's digits.
        tv_barbers_value.setText(String.format("%d", model.saloninfo.barberCount));
        tv_order_value.setText(String.format("%d", model.saloninfo.orderCount));
        tv_rates_value.setText(String.format("%d", model.saloninfo.ratingCount));
        // Shows the subscription count, a space, then the R.string.day text.
        tv_subscribe_list.setText(String.format("%d %s", model.saloninfo.subscriptionCount, getActivity().getResources().getString(R.string.day)));

        ((HomeActivity)getActivity()).advertisement_subscription_status = model.saloninfo.advertisementSubscriptionStatus;

        // An empty advert list shows the not-found text and starts no timer.
        if (model.advertisementList.size() > 0)
        {
            tv_adv_not_found.setVisibility(View.GONE);
            setAdvertisement(model.advertisementList);

        }else {
            tv_adv_not_found.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter()
    {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3,GridLayoutManager.VERTICAL, false);
        rv_access_list.setLayoutManager(gridLayoutManager);
        HomeAdapter homeAdapter = new HomeAdapter(getActivity(), getResources().getStringArray(R.array.nav_item_list), title_icon);
        rv_access_list.setAdapter(homeAdapter);
    }

    public void profileMethod() {

        // The stored user is read again here, so saloninfo must carry a salon id and coordinates.
        ModelSignUp user = AppManager.getInstant().getSignInUser(getActivity());
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", user.saloninfo.salonId);
        map.put("latitude", user.saloninfo.latitude);
        map.put("longitude", user.saloninfo.longitude);
        // Fixed filter value sent with every profile request.
        map.put("distance_filter", "50");

        apiInterface.getprofiledetails(Constant.Authorization, map).enqueue(new Callback<ModelSignUp>() {
            @Override
            public void onResponse(Call<ModelSignUp> call, Response<ModelSignUp> response) {

                AppManager.getInstant().dismissProgressDialog();
                // the screen left meanwhile: nothing to show it on
                if (getView() == null) return;
                resource = response.body();
                if (resource != null)
                {
                    if (resource.success.equalsIgnoreCase("1"))
                    {
                        setDataOnView(resource);
                    } else {
                        Toast.makeText(getActivity(), resource.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelSignUp> call, Throwable t) {
                // Failure only dismisses the dialog; the counts stay empty and no message is
                // shown.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null && Update != null){
            // Removes only Update posts still queued; the Timer keeps running and is stopped in
            // onDestroyView.
            handler.removeCallbacks(Update);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeTimer != null) {
            // A new Timer is created each time setAdvertisement runs, and this cancels the one
            // stored last.
            swipeTimer.cancel();
        }
    }
}

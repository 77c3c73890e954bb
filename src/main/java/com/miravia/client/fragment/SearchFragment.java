/*
 * Searches salons by name near the client. A search starts either from the keyboard's Enter or
 * Done action, or from a click on the search bar, which first looks up the device's last known
 * location. Both paths end in searchListMethod, which sends the text, the coordinates and a fixed
 * distance value, falling back to the stored sign-in record's position when none is known. A
 * non-empty reply replaces the list with a fresh SearchAdapter, while an empty or unsuccessful
 * reply clears it and shows the empty screen. lat and lng are shared between the location callback
 * and searchListMethod and stay at zero until a location arrives.
 */
package com.miravia.client.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.miravia.R;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.adapter.SearchAdapter;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerSearch;
    EditText edt_search;
    ImageView imgSearch;
    View rootView;
    APIInterface apiInterface;
    RelativeLayout rel_ll_search;
    TextView no_data_found;
    LinearLayout ll_empty_screen;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Zero until a last known location is received; searchListMethod treats zero in both
     * coordinates as not yet known.
     */
    private double lat;
    private double lng;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        setUpPane(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void setUpPane(View rootView) {
        recyclerSearch = rootView.findViewById(R.id.recyclerSearch);
        edt_search = rootView.findViewById(R.id.edt_search);
        imgSearch = rootView.findViewById(R.id.imgSearch);
        no_data_found = rootView.findViewById(R.id.no_data_found);
        rel_ll_search = rootView.findViewById(R.id.rel_ll_search);
        ll_empty_screen = rootView.findViewById(R.id.ll_empty_screen);
        // The empty screen stays visible until a search returns salons.
        ll_empty_screen.setVisibility(View.VISIBLE);
        // Switches the shared home header to its search form, the reverse of what ProfileFragment
        // sets, hides the filter icon and sets the discover title texts.
        HomeActivity.cardViewHeader.setVisibility(View.VISIBLE);
        HomeActivity.profile_header.setVisibility(View.GONE);
        HomeActivity.img_filter.setVisibility(View.GONE);
        HomeActivity.txt_title.setText(getActivity().getResources().getString(R.string.discover));
        HomeActivity.txt_tit1.setText(getActivity().getResources().getString(R.string.txt_find_perfact));

        rel_ll_search.setOnClickListener(this);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key event is null for IME actions, so it is checked before its key code is
                // read; either Enter or Done triggers a search.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Empty text shows an error on the field and sends nothing.
                    if (edt_search.getText().toString().length() > 0) {
                        searchListMethod(edt_search.getText().toString());
                    } else {
                        edt_search.setError(getString(R.string.add_value_search));
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }


    private boolean getLocation() {
        // Returns true without fetching when neither fine nor coarse location permission is
        // granted, and no search runs in that case.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        searchListMethod(edt_search.getText().toString());
                    }

                }
            });
        return false;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_ll_search) {
            // On this path the search runs only through getLocation, so the coordinates are
            // refreshed first.
            if (edt_search.getText().toString().length() > 0) {
                getLocation();
            } else {
                edt_search.setError(getString(R.string.add_value_search));
            }
        }
    }


    public void searchListMethod(String search) {
        // The stored sign-in record supplies fallback coordinates when no device location has been
        // received.
        SignupModel signupModel = AppManager.getInstant().getSignInClient(getActivity());
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();
        // the device's position once fetched, else the profile's
        params.put("current_latitude", lat != 0 || lng != 0 ? String.valueOf(lat) : signupModel.clientinfo.latitude);
        // For example, lat 40.4 with lng 0 still counts as known, so "40.4" and "0.0" are sent;
        // only 0 and 0 falls back to the profile values.
        params.put("current_longitude", lat != 0 || lng != 0 ? String.valueOf(lng) : signupModel.clientinfo.longitude);
        // The same fixed string "50" is sent as distance_filter on every search.
        params.put("distance_filter", "50");
        params.put("name", search);

        apiInterface.clientsearchList(Constant.Authorization, params).enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(@NonNull Call<SearchModel> call, @NonNull Response<SearchModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                // The keyboard is closed for any reply before the results are shown.
                AppManager.getInstant().closeKeyBoard(getActivity(), getView());
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    SearchModel model = response.body();
                    if (model.salonList.size() > 0) {
                        // Clearing the adapter first drops the previous results before a new
                        // layout manager and adapter are set.
                        recyclerSearch.setAdapter(null);
                        ll_empty_screen.setVisibility(View.GONE);
                        recyclerSearch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recyclerSearch.setAdapter(new SearchAdapter(getActivity(), model));
                    } else {
                        recyclerSearch.setAdapter(null);
                        ll_empty_screen.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerSearch.setAdapter(null);
                    ll_empty_screen.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchModel> call, @NonNull Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                // A network failure closes the dialog and leaves the previous results and the
                // empty-screen state unchanged.
                call.cancel();
            }
        });
    }
}

/*
 * Shows salons near the signed-in client on a Google map, with a swipeable card strip below it,
 * and one salon search drives both. When the map is ready, onMapReady loads the stored client
 * profile, places a marker at the client's saved coordinates and runs salonListMethod. A
 * successful result goes to addAdapter, which fills the card strip and rebuilds the marker
 * clusters from the same list. Tapping a clustered marker scrolls the strip to the matching card,
 * and a card's item callback opens booking for that salon. The search button reruns the search
 * with the typed name, which needs the map, signupModel and apiInterface to be set first.
 */
package com.miravia.client.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.miravia.R;
import com.miravia.client.activity.BookingActivity;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.adapter.SalonLocationAdapter;
import com.miravia.client.googlemap.VenueMarkerRender;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationFragment extends Fragment implements OnMapReadyCallback,
        DiscreteScrollView.OnItemChangedListener, View.OnClickListener, SetOnItemClickListener {
    private static final String TAG = LocationFragment.class.getSimpleName();
    /**
     * Created anew on every successful non-empty search in setUpClusterer and null until the first
     * one, which is why the response handler checks it before clearing.
     */
    private ClusterManager<SearchModel.SalonList> mClusterManager;
    private int positionInDataSet;
    /**
     * Holds the last successful response; onItemClickListener indexes its salonList with adapter
     * positions, so it must be the same list the strip shows.
     */
    private SearchModel searchModel;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Filled asynchronously from the device's last known location in onAttach; stays 0.0 when
     * permission is missing or no fix exists.
     */
    private double lat, lng;
    SignupModel signupModel;
    View rootView;
    AutoCompleteTextView auto_search;
    ImageView search2;
    private APIInterface apiInterface;
    RecyclerView recyclerLocation;
    /**
     * Only the most recent search call is kept, so that onStop can cancel it.
     */
    Call<SearchModel> call;
    private DiscreteScrollView dsv_salon_list;
    private SalonLocationAdapter salonLocationAdapter;
    GoogleMap mMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Either fine or coarse permission is enough; only when both are missing does it skip the
        // location lookup, and no permission is requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // getLastLocation returns a cached fix without starting updates; because the listener is
        // registered with the activity, it is removed when that activity stops.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            lat = location.getLatitude();
                            lng = location.getLongitude();

                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_location, container, false);
        // The map lives in a child fragment of this layout; getMapAsync hands the ready map to
        // onMapReady, which starts the first search.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        setUpPane(rootView);
        // salonListMethod, reached from onMapReady, relies on this client being assigned.
        apiInterface = APIClient.getClient1().create(APIInterface.class);

        return rootView;
    }

    // UI Element
    private void setUpPane(View rootView) {
        recyclerLocation = rootView.findViewById(R.id.recyclerLocation);
        dsv_salon_list = rootView.findViewById(R.id.dsv_salon_list);
        auto_search = rootView.findViewById(R.id.auto_search);
        search2 = rootView.findViewById(R.id.search2);
        // The header views are static fields on HomeActivity, so this reconfigures the host's
        // shared header for the discover screen: the card header is shown, and the profile header
        // and filter icon are hidden.
        HomeActivity.cardViewHeader.setVisibility(View.VISIBLE);
        HomeActivity.profile_header.setVisibility(View.GONE);
        HomeActivity.img_filter.setVisibility(View.GONE);
        HomeActivity.txt_title.setText(getActivity().getResources().getString(R.string.discover));
        HomeActivity.txt_tit1.setText(getActivity().getResources().getString(R.string.txt_find_perfact));
        search2.setOnClickListener(this);
    }

    /**
     * Configures the strip for each fresh result list: horizontal paging, a 500 ms item
     * transition, and off-centre cards scaled down to 80%. It then rebuilds the map clusters from
     * the same list, so card positions and marker data stay aligned.
     */
    private void addAdapter(List<SearchModel.SalonList> salonLists) {
        dsv_salon_list.setOrientation(DSVOrientation.HORIZONTAL);
        dsv_salon_list.addOnItemChangedListener(this);
        salonLocationAdapter = new SalonLocationAdapter(getActivity(), salonLists, this);
        dsv_salon_list.setAdapter(salonLocationAdapter);
        dsv_salon_list.setItemTransitionTimeMillis(500);
        dsv_salon_list.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        setUpClusterer(salonLists);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for setUpClusterer, which binds a new ClusterManager to this map.
        mMap = googleMap;
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        Gson gson = new Gson();
        // The signed-in client is stored as JSON under "user_data"; its clientinfo latitude and
        // longitude, held as strings, place the marker below and are sent with every search.
        String data = SharedPreference.getSharedPrefData(getActivity(), "user_data");
        signupModel = gson.fromJson(data, SignupModel.class);
        // Without fine or coarse location permission it returns here, so there is no client
        // marker, no style and no initial search.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The stored coordinate strings are parsed to doubles, e.g. "12.97" becomes 12.97.
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.current_location)).position(new LatLng(Double.parseDouble(signupModel.clientinfo.latitude), Double.parseDouble(signupModel.clientinfo.longitude))));
        // A missing style resource is caught and ignored, so the map keeps its default look.
        try {
            mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.mapstyle));
        } catch (Resources.NotFoundException e) {
        }
        // The first search sends the current search box text, which can be empty; the search
        // button path, by contrast, refuses an empty name.
        salonListMethod(auto_search.getText().toString());
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {

        // Tracks the adapter position of the centred card.
        positionInDataSet = adapterPosition;
    }

    /**
     * Posts the client's stored coordinates, a fixed distance_filter of "50" and the given name,
     * and keeps the call in the call field for onStop; both callbacks dismiss the progress dialog.
     */
    public void salonListMethod(String salon_name) {
         AppManager.getInstant().showProgressDialog(getActivity());
         HashMap<String, String> map = new HashMap<>();
         map.put("latitude", signupModel.clientinfo.latitude);
         map.put("longitude", signupModel.clientinfo.longitude);
         map.put("distance_filter", "50");
         map.put("name", salon_name);
         call = apiInterface.clientsalonList(Constant.Authorization, map);
         call.enqueue(new Callback<SearchModel>() {
             @Override
             public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                 AppManager.getInstant().dismissProgressDialog();
                 // A null body, as with an HTTP error response, leaves the previous markers and
                 // cards in place.
                 if (response.body() != null) {
                     // the last search's salons leave the map
                     if (mClusterManager != null) {
                         // clearItems only empties the manager's item collection; calling
                         // cluster() re-renders so the old markers leave the map.
                         mClusterManager.clearItems();
                         mClusterManager.cluster();
                     }
                     if (getView() != null) {
                         AppManager.getInstant().closeKeyBoard(getActivity(), getView());
                     }

                     if (response.body() != null) {
                         // Only success "1" with at least one salon rebuilds the strip and the
                         // clusters; an empty list or any other success value clears the strip by
                         // removing its adapter.
                         if (response.body().success.equalsIgnoreCase("1")) {
                             searchModel = response.body();
                             if (searchModel.salonList.size() > 0) {
                                 addAdapter(searchModel.salonList);
                             } else {
                                 dsv_salon_list.setAdapter(null);
                             }

                         } else {
                             dsv_salon_list.setAdapter(null);
                         }
                     }

                 }
             }

             @Override
             public void onFailure(Call<SearchModel> call, Throwable t) {
                 AppManager.getInstant().dismissProgressDialog();
                 call.cancel();
             }
         });
     }
    @Override
    public void onClick(View view) {
        // Only the search button is handled; an empty search field shows a required-field error
        // instead of searching.
        switch (view.getId()) {
            case R.id.search2:
                if (auto_search.getText().toString().length() > 0) {
                    salonListMethod(auto_search.getText().toString());
                } else {
                    auto_search.setError(getString(R.string.field_required));
                }
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, String idDone) {
        // The position indexes searchModel.salonList, the same list addAdapter gave the strip; the
        // salon reaches BookingActivity through the AppManager singleton, and the "from_calling"
        // extra names this screen as the caller.
        AppManager.getInstant().setSearchSaloneList(searchModel.salonList.get(position));
        startActivity(new Intent(getActivity(), BookingActivity.class).putExtra("from_calling", "LocationFragment"));
    }

    /**
     * Creates a new manager bound to mMap on every call, so mMap must already be set by
     * onMapReady.
     */
    private void setUpClusterer(List<SearchModel.SalonList> salonLists) {
        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<SearchModel.SalonList>(getActivity(), mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        VenueMarkerRender venueMarkerRender = new VenueMarkerRender(getActivity(), mMap, mClusterManager);
        mClusterManager.setRenderer(venueMarkerRender);
        // The map holds one camera-idle listener and one marker-click listener, so each rebuild
        // replaces the previous manager's hooks with the new manager.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<SearchModel.SalonList>() {
            @Override
            public boolean onClusterItemClick(SearchModel.SalonList venue) {
                smoothScroll(salonLists, venue);
                // Returning true consumes the click, so the map skips its default marker handling
                // of centring the marker and opening an info window.
                return true;
            }


        });
        addItems(salonLists);

    }

    /**
     * Scans the whole list and compares salonId case-insensitively; each match issues a
     * smooth-scroll request, and no match leaves the strip where it is.
     */
    public void smoothScroll(List<SearchModel.SalonList> salonLists, SearchModel.SalonList venue) {
        for (int i = 0; i < salonLists.size(); i++) {
            if (salonLists.get(i).salonId.equalsIgnoreCase(venue.salonId)) {
                dsv_salon_list.smoothScrollToPosition(i);
            }
        }

    }

    /**
     * Adds each salon as a cluster item, then animates the camera with 300 px padding to bounds
     * built from only the first and last salon. For example, longitudes 1, 5 and 3 give bounds
     * from 1 to 3. get(0) relies on the caller passing a non-empty list, which salonListMethod
     * checks.
     */
    private void addItems(List<SearchModel.SalonList> salonLists) {
        for (int i = 0; i < salonLists.size(); i++) {

            mClusterManager.addItem(salonLists.get(i));
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(salonLists.get(0).getPosition())
                .include(salonLists.get(salonLists.size() - 1).getPosition());

        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
    }

    private void start(Activity activity, Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the outstanding search when the fragment stops; Retrofit then reports it through
        // onFailure, which dismisses the progress dialog.
        if (call != null) {
            call.cancel();
        }
    }
}

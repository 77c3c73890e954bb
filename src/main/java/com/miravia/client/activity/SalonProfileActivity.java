/*
 * Shows one salon's header and five tabs. The salon comes from AppManager's search holder when
 * there is no "salonId" extra. Otherwise it is fetched by id and reshaped into the same
 * SearchModel.SalonList. salonList and context are static, so the tab fragments and the rating
 * form read the salon shown here without being handed it. Each new opening of this screen
 * overwrites them. If a location permission is already granted, the device's last known position
 * goes into lat and lng.
 */
package com.miravia.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.miravia.R;
import com.miravia.client.fragment.AboutFragment;
import com.miravia.client.fragment.BarbarFragment;
import com.miravia.client.fragment.PicVidFragment;
import com.miravia.client.fragment.RatesFragment;
import com.miravia.client.fragment.ServicesFragment;
import com.miravia.client.model.SalonDetailModel;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalonProfileActivity extends AppCompatActivity {

    /**
     * Null until one of the two paths in onCreate sets it. In the fetch path that happens only
     * when the answer arrives, so the tabs are built later.
     */
    public static SearchModel.SalonList salonList;
    public static Context context;
    /**
     * Both stay 0.0 when no permission is granted or no last location is cached.
     */
    public double lat, lng;
    CircleImageView img_salon;
    TextView txt_salon_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salon_profile);
        context = this;
        img_salon = findViewById(R.id.img_salon);
        txt_salon_name = findViewById(R.id.txt_salon_name);

        String salonId = getIntent().getStringExtra("salonId");
        // With no id, the salon is the one AppManager already holds from the search list, and the
        // pane is built at once.
        if (salonId == null) {
            salonList = AppManager.getInstant().getSearchSaloneList();
            setUpPane();
        } else {
            salonDetailMethod(salonId);
        }

        // The screen needs both fine and coarse permission missing to return. This skips only the
        // position read, because the pane is already built or loading. No permission is requested
        // here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation may deliver null when no fix is cached. Binding the listener to this
        // activity ties its callback to the activity's lifecycle.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                }
            }
        });
    }

    // Header and tabs; the tabs read salonList, so it is set before the pager is made
    private void setUpPane() {
        txt_salon_name.setText(salonList.salonName);
        Glide.with(this).load(salonList.profileImage).apply(new RequestOptions().placeholder(R.mipmap.logo_img).error(R.mipmap.logo_img)).into(img_salon);

        // Each tabs[i] pairs with titles[i], so adding a tab means adding to both arrays in the
        // same position.
        final Fragment[] tabs = {new ServicesFragment(), new BarbarFragment(), new AboutFragment(), new PicVidFragment(), new RatesFragment()};
        final int[] titles = {R.string.service, R.string.barbers, R.string.about, R.string.photos, R.string.rates};
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
    }

    // Opened from an advert with only the salon's id: load the salon, as the tabs read it
    private void salonDetailMethod(String salonId) {
        AppManager.getInstant().showProgressDialog(this);
        SignupModel signupModel = AppManager.getInstant().getSignInClient(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("salon_id", salonId);
        // Sends the client's stored coordinates, not lat and lng, which may not have arrived yet.
        params.put("latitude", signupModel.clientinfo.latitude);
        params.put("longitude", signupModel.clientinfo.longitude);

        APIClient.getClient1().create(APIInterface.class).salon_detail(Constant.Authorization, params).enqueue(new Callback<SalonDetailModel>() {
            @Override
            public void onResponse(@NonNull Call<SalonDetailModel> call, @NonNull Response<SalonDetailModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                SalonDetailModel salonDetailModel = response.body();
                if (salonDetailModel != null && salonDetailModel.success.equalsIgnoreCase("1")) {
                    Gson gson = new Gson();
                    // The round trip through JSON maps saloninfo onto SalonList by matching field
                    // names. Fields absent from saloninfo keep Gson's defaults (null or 0).
                    salonList = gson.fromJson(gson.toJson(salonDetailModel.saloninfo), SearchModel.SalonList.class);
                    setUpPane();
                } else {
                    // On failure the header and tabs stay empty while the screen stays open.
                    Toast.makeText(SalonProfileActivity.this, salonDetailModel == null ? "Server Issue" : salonDetailModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SalonDetailModel> call, @NonNull Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(SalonProfileActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }
}

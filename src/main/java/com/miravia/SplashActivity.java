/*
 * Opening screen that first applies the stored language. A signed-in client or salon is sent on to
 * the matching home screen. Anyone else gets a three-step chooser on one layout: user type, then
 * gender, then sign in or sign up. Each tap hides the current panel and shows the next. At the
 * same time it reads the device's last known position, asking for location permission if needed,
 * and stores latitude, longitude and a geocoded address in SharedPreference.
 */
package com.miravia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.activity.SignupActivity;
import com.miravia.salon.activity.SalonSignUpActivity;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout ll_user_type, ll_gender, ll_login;
    /**
     * Starts as client and is set by the first step; the last step reads it to pick the client or
     * salon sign-up screen.
     */
    String user_type = Constant.CLIENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is inflated, so every screen started from here, this one
        // included, loads its strings in the chosen locale.
        setLanguage();

        // a signed-in user goes straight to his home screen: "1" client, "2" salon
        String user_data = SharedPreference.getSharedPrefData(this, "user_data");
        String type = SharedPreference.getSharedPrefData(this, "user_type");
        // Both checks must pass: non-empty stored user data, and a type of exactly "1" or "2". For
        // example, data present with type "3" still shows the chooser.
        if (user_data != null && user_data.length() > 0 && ("1".equals(type) || "2".equals(type))) {
            startActivity(new Intent(this, "1".equals(type) ? HomeActivity.class : com.miravia.salon.activity.HomeActivity.class));
            // finish drops the splash so Back from home does not return here, and return skips
            // building the chooser.
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        ll_user_type = findViewById(R.id.ll_user_type);
        ll_gender = findViewById(R.id.ll_gender);
        ll_login = findViewById(R.id.ll_login);
        // All six buttons share this activity's onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.btn_client, R.id.btn_salon, R.id.btn_male, R.id.btn_female, R.id.btn_sign_in, R.id.btn_sign_up}) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs while the chooser is on screen, so the location is usually stored before a sign-up
        // screen reads it.
        getLocation();
    }

    // the language chosen in LanguageActivity (English when none) for the whole app
    private void setLanguage() {
        Locale locale = new Locale(SharedPreference.getSharedPrefData(this, "lang"));
        // Also sets the default locale that getLocation's Geocoder uses, so the stored address
        // comes back in the chosen language.
        Locale.setDefault(locale);
        // Both the application's and the activity's Resources are updated, so strings loaded
        // through either context follow the locale.
        for (Resources resources : new Resources[]{getApplicationContext().getResources(), getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    // the sign-ups send the device's position and address as the user's location
    private void getLocation() {
        // A request is made only when neither fine nor coarse location is granted; either one
        // alone lets the lookup go ahead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            // Nothing is read yet; onRequestPermissionsResult calls this method again once the
            // user answers.
            return;
        }
        // The provider may deliver a null last location when it has no cached fix, in which case
        // nothing is stored.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    SharedPreference.setDataInSharedPreference(SplashActivity.this, "latitude", String.valueOf(location.getLatitude()));
                    SharedPreference.setDataInSharedPreference(SplashActivity.this, "longitude", String.valueOf(location.getLongitude()));
                    // Stays empty when the geocoder finds no match or throws, and is stored as is,
                    // replacing any earlier stored address.
                    String address = "";
                    try {
                        // At most one match is asked for, and the first address line of that match
                        // becomes the stored address.
                        List<Address> addresses = new Geocoder(SplashActivity.this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            address = addresses.get(0).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SharedPreference.setDataInSharedPreference(SplashActivity.this, "address", address);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is dismissed, gives no retry; only the first entry,
        // fine location, decides, and getLocation then rechecks both permissions.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    @Override
    public void onClick(View view) {
        // The three panels are shown one after another: the type buttons lead to gender, and the
        // gender buttons lead to sign in or sign up.
        switch (view.getId()) {
            case R.id.btn_client:
            case R.id.btn_salon:
                user_type = view.getId() == R.id.btn_client ? Constant.CLIENT : Constant.SALON;
                ll_user_type.setVisibility(View.GONE);
                ll_gender.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_male:
            case R.id.btn_female:
                // The gender goes straight into SharedPreference rather than a field, for the
                // sign-up screens to read.
                SharedPreference.setDataInSharedPreference(this, "user_gender", view.getId() == R.id.btn_male ? Constant.MALE : Constant.FEMALE);
                ll_gender.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sign_in:
            case R.id.btn_sign_up:
                // "login" opens the sign-up screens at sign-in
                SharedPreference.setDataInSharedPreference(this, "login", view.getId() == R.id.btn_sign_in ? "login" : "");
                // The user_type picked in the first step chooses the client or salon sign-up
                // screen; the splash stays on the back stack.
                startActivity(new Intent(this, user_type.equals(Constant.CLIENT) ? SignupActivity.class : SalonSignUpActivity.class));
                break;
        }
    }
}

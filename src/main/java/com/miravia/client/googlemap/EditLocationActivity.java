/*
 * Starts from the latitude, longitude and location extras: when both coordinates are present the
 * map centres on them, otherwise it asks for the device's last known position. Map taps and the
 * current-location button both flow through onMapClick, which stores the coordinates as strings,
 * moves the single marker and fills the address box by reverse geocoding. Done returns RESULT_OK
 * with the address text and the stored coordinates; back finishes with the default canceled
 * result.
 */
package com.miravia.client.googlemap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.miravia.R;

import java.io.IOException;
import java.util.List;

/* Picks a place on the map or the device's position; answers latitude, longitude and the address under addressKey. */
public class EditLocationActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener, View.OnClickListener {
    /**
     * Extra name for the returned address; it is protected so a subclass can answer under another
     * key, while latitude and longitude keep fixed names.
     */
    protected String addressKey = "location";
    GoogleMap mMap;
    ImageView img_back;
    TextView tv_center_title, tv_current_location, btn_done;
    EditText ed_address;
    /**
     * Kept as strings because they are read from and written back to intent extras as strings;
     * null until a place is known.
     */
    String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_location);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        // The shared toolbar's sign-up action is hidden on this screen.
        findViewById(R.id.tv_sign_up).setVisibility(View.GONE);
        tv_current_location = findViewById(R.id.tv_current_location);
        btn_done = findViewById(R.id.btn_done);
        ed_address = findViewById(R.id.ed_address);
        tv_center_title.setText(getString(R.string.location));
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        ed_address.setText(getIntent().getStringExtra("location"));
        img_back.setOnClickListener(this);
        tv_current_location.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(this);
        // Both values must be present and parse as doubles; Double.parseDouble throws
        // NumberFormatException on other text.
        if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()) {
            showPlace(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        } else {
            // Without a starting place the device's position is tried, which may first ask for
            // permission.
            currentLocation();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Stored before geocoding, so a tapped point counts even when no address is found.
        latitude = String.valueOf(latLng.latitude);
        longitude = String.valueOf(latLng.longitude);
        showPlace(latLng);
        try {
            // Asks for at most one address. An empty list leaves the box showing the coordinates,
            // such as 12.5, 45.25.
            List<Address> addresses = new Geocoder(this).getFromLocation(latLng.latitude, latLng.longitude, 1);
            ed_address.setText(addresses.isEmpty() ? latitude + ", " + longitude : addresses.get(0).getAddressLine(0));
        } catch (IOException e) {
            // An IOException, for example when the geocoding service is unreachable, gives the
            // same coordinate text.
            ed_address.setText(latitude + ", " + longitude);
        }
    }

    private void showPlace(LatLng latLng) {
        // Clearing first keeps exactly one marker on the map; zoom 15 is close to street level.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(latLng));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    private void currentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; the answer arrives in onRequestPermissionsResult, which calls this
            // method again once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // getLastLocation can succeed with null when the device has no cached fix, and then
        // nothing changes; a found position is handled exactly like a map tap.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    onMapClick(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since one permission was asked for; the request code is
        // not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            currentLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_current_location:
                currentLocation();
                break;
            case R.id.btn_done:
                // Needs a chosen point and a non-blank address; an address typed without picking a
                // point is refused while latitude is null.
                if (latitude == null || ed_address.getText().toString().trim().isEmpty()) {
                    ed_address.setError(getString(R.string.plz_slct_address));
                } else {
                    // The trimmed box text is returned, so edits typed over the geocoded address
                    // are what the caller receives.
                    setResult(RESULT_OK, new Intent().putExtra(addressKey, ed_address.getText().toString().trim())
                            .putExtra("latitude", latitude).putExtra("longitude", longitude));
                    finish();
                }
                break;
        }
    }
}

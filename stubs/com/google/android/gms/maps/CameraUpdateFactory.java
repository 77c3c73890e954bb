// Stand-in for Google Play services maps' CameraUpdateFactory (com.google.android.gms.maps, not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // the stand-in draws nothing: the camera keeps the point, not the zoom
        return new CameraUpdate(new LatLngBounds.Builder().include(latLng).build(), 0);
    }
}

// Stand-in for Google Play services maps' CameraUpdate (com.google.android.gms.maps, not served here):
// where the camera is to move, here the area to show and the padding around it in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}

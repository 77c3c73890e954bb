// Stand-in for the Maps utility library's ClusterItem (com.google.maps.android.clustering, not served here):
// a thing with a place on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}

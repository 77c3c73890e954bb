// Stand-in for Google Play services' LocationListener (com.google.android.gms.location, not served here).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}

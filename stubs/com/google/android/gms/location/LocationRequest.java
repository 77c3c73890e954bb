// Stand-in for Google Play services' LocationRequest (com.google.android.gms.location, not served here): the app only
// declares a field of this type.
package com.google.android.gms.location;

public class LocationRequest {
}

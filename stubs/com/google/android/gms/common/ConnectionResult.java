// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common, not served here): the app only
// receives it in GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common;

public class ConnectionResult {
}

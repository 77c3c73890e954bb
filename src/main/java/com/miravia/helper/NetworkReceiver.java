/*
 * Reports connectivity changes: on each broadcast it recomputes the state with isConnected and
 * passes it to one static listener.
 */
package com.miravia.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miravia.utils.ApplicationApp;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Shared by all receiver instances; setting it replaces any earlier listener, and it must be
     * set before a broadcast arrives.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, counted as disconnected; a network that exists but is not
        // connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}

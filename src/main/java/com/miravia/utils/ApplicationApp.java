/*
 * Application subclass that publishes itself in a static field and holds one shared
 * connectivity-change intent filter.
 */
package com.miravia.utils;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ApplicationApp extends Application {
    public static IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    public static ApplicationApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, instance is null.
        instance = this;
    }
}

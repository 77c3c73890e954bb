package com.miravia.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Each call builds its client on the URL Constant holds at that moment
public class APIClient {

    // Salon API
    public static Retrofit getClient() {
        return getClient(Constant.Socket_Url);
    }

    // Client, shared ("api/") and salon logout paths
    public static Retrofit getClient1() {
        return getClient(Constant.BASE_URL_CLIENT);
    }

    // Payment status
    public static Retrofit getPaymentClient() {
        return getClient(Constant.BASE_URL_PAYMENT_TEST);
    }

    private static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // answers on the main thread, as Retrofit does on a device (off a device it answers on its own threads)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

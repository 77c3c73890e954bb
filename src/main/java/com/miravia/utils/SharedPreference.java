package com.miravia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SharedPreference {
    private static final String PREF_NAME = "miravia_pref";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Missing keys give null; "lang" gives English until a language is chosen
    public static String getSharedPrefData(Context context, String key) {
        return getPreferences(context).getString(key, key.equals("lang") ? "en" : null);
    }

    public static void setDataInSharedPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    // Signs the user out: clears the stored data and goes back to the app's start screen
    public static void deletePreferenceData(Activity activity) {
        getPreferences(activity).edit().clear().apply();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}

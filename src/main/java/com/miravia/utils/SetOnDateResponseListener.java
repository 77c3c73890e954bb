/*
 * Callback taking a date string plus a TAG string passed alongside it.
 */
package com.miravia.utils;

public interface SetOnDateResponseListener {
    void OnDateResponseListener(String date, String TAG);
}

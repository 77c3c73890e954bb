/*
 * Callback delivering a string value paired with a type string.
 */
package com.miravia.utils;

public interface SetOnTimeResponseListener {
    void onTimeResponseListener(String type, String value);
}

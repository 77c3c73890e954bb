/*
 * Socket callback passing two strings, value and callValue, to the listener.
 */
package com.miravia.interfaces;

public interface SetSocketResponseListener {
    void onSocketResponse(String value, String callValue);
}

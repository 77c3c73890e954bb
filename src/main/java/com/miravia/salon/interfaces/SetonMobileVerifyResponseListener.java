/*
 * Callback delivering a response string plus a type string to its implementer.
 */
package com.miravia.salon.interfaces;

public interface SetonMobileVerifyResponseListener {

    void onMobileVerifyListener(String response, String type);
}

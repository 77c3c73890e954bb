/*
 * Gson target holding only the paymentResult string, null when the key is absent.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymenModel {

    @SerializedName("paymentResult")
    @Expose
    public String paymentResult;

}

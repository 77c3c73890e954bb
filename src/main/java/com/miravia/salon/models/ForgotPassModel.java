/*
 * Gson target for a two-key JSON reply, holding the success and message values as raw strings.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPassModel {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;

}

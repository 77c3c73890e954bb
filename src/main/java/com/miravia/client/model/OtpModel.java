/*
 * ModelAcceptReject fields plus the mobile_otp value, kept as a String.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miravia.salon.models.ModelAcceptReject;

public class OtpModel extends ModelAcceptReject {

    @SerializedName("mobile_otp")
    @Expose
    public String mobileOtp;

}

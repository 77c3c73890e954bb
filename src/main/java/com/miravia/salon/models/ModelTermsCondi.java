package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// The text of the FAQ, privacy policy and terms pages
public class ModelTermsCondi extends ModelAcceptReject {

    @SerializedName("data")
    @Expose
    public String data;

}

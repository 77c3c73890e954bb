/*
 * Gson target for success, message and a batch_count value kept as a string; parse it before using
 * it as a number.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBagdgeCount {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;
    @SerializedName("batch_count")
    @Expose
    public String batchCount;

}

/*
 * Gson target for a reply carrying only success and message keys, both kept as strings.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAcceptReject {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;

}

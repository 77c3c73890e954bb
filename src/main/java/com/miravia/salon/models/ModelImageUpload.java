/*
 * Gson target for an upload reply: a status string and the image_name the reply returns.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelImageUpload {

@SerializedName("status")
@Expose
public String status;
@SerializedName("image_name")
@Expose
public String imageName;

}

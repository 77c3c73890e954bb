/*
 * Gson target for a service-image reply, reading the result_image array into ServiceImage entries
 * alongside success and message.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelServiceImageList {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;
@SerializedName("result_image")
@Expose
public List<ServiceImage> resultImage = null;

    /**
     * Separate from ModelServiceList.ServiceImage even though it declares the same three keys; the
     * two types are not interchangeable.
     */
    public class ServiceImage {

        @SerializedName("service_image_id")
        @Expose
        public String serviceImageId;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
        @SerializedName("service_image")
        @Expose
        public String serviceImage;

    }
}

/*
 * Gson target for a salon-image reply: success, message and a result_image array of image entries
 * with ids and the salon_image value.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelSalonImages {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;
/**
 * Null when result_image is absent from the reply.
 */
@SerializedName("result_image")
@Expose
public List<ResultImage> resultImage = null;

    public class ResultImage {

        @SerializedName("salon_image_id")
        @Expose
        public String salonImageId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("salon_image")
        @Expose
        public String salonImage;

    }

}

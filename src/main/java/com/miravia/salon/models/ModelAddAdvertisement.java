/*
 * Gson maps a JSON reply onto this class: success and message at the top, plus an
 * advertisementinfo array whose elements fill Advertisementinfo objects. Each @SerializedName
 * string is the exact JSON key matched, so a Java field can be renamed freely but the string must
 * match the server. @Expose only matters when the Gson instance is built to exclude fields lacking
 * it.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelAddAdvertisement {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Stays null when the reply has no advertisementinfo key.
     */
    @SerializedName("advertisementinfo")
    @Expose
    public List<Advertisementinfo> advertisementinfo = null;

    public class Advertisementinfo {

        @SerializedName("advertisement_id")
        @Expose
        public String advertisementId;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("descpription")
        @Expose
        public String descpription;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("thumb_image")
        @Expose
        public String thumbImage;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("service_id")
        @Expose
        public String serviceId;

    }

}

/*
 * Gson target for a reply whose barberinfo key holds a single JSON object, not an array, read into
 * one Barberinfo, with success and message beside it as strings.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAddBarber {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the reply omits barberinfo, so readers must check before using its fields.
     */
    @SerializedName("barberinfo")
    @Expose
    public Barberinfo barberinfo;

    /**
     * All barber fields, ids included, arrive as strings and need parsing for arithmetic.
     */
    public class Barberinfo {

        @SerializedName("barber_id")
        @Expose
        public String barberId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("full_name")
        @Expose
        public String fullName;
        @SerializedName("profile_image")
        @Expose
        public String profileImage;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("phone_number")
        @Expose
        public String phoneNumber;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("bio")
        @Expose
        public String bio;

    }
}

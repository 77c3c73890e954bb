/*
 * Gson binds a response here with a success flag, a message and one Clientinfo object describing a
 * client account. Every Clientinfo value, coordinates included, is kept as a String, so nothing is
 * parsed or validated during binding.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupModel {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * This is null when the response has no clientinfo key, so check it before dereferencing.
     */
    @SerializedName("clientinfo")
    @Expose
    public Clientinfo clientinfo;


    public class Clientinfo {

        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("account_type")
        @Expose
        public String accountType;
        /**
         * latitude and longitude are raw Strings, so a consumer that needs numbers has to parse
         * them and handle null itself.
         */
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("otp")
        @Expose
        public String otp;
        /**
         * short_name keeps the JSON key as its Java name, unlike the camelCase fields around it.
         */
        @SerializedName("short_name")
        @Expose
        public String short_name;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("phone_number")
        @Expose
        public String phoneNumber;
        @SerializedName("client_id")
        @Expose
        public String clientId;
        @SerializedName("android_token")
        @Expose
        public String androidToken;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("profile_image")
        @Expose
        public String profileImage;
        @SerializedName("ios_token")
        @Expose
        public String iosToken;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("social_id")
        @Expose
        public String socialId;
        @SerializedName("full_name")
        @Expose
        public String fullName;
        @SerializedName("login_type")
        @Expose
        public String loginType;
        @SerializedName("location")
        @Expose
        public String location;
    }
}

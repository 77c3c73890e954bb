/*
 * Gson binds a response here with a success flag, a message and a list of RatingList entries, one
 * per JSON object in rating_list. Every value, including the rating, is kept as a String.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingModel {

    @SerializedName("success")
    @Expose
    public String success;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("rating_list")
    @Expose
    public List<RatingList> ratingList = null;



    public class RatingList {

        @SerializedName("client_name")
        @Expose
        public String clientName;

        @SerializedName("created_at")
        @Expose
        public String createdAt;

        @SerializedName("rating")
        @Expose
        public String rating;

        @SerializedName("rating_id")
        @Expose
        public String ratingId;

        @SerializedName("client_profile_image")
        @Expose
        public String clientProfileImage;

        @SerializedName("client_id")
        @Expose
        public String clientId;


    }
}

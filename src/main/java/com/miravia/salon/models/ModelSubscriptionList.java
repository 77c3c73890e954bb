/*
 * Gson target for a subscription plan list response: it inherits the fields of ModelAcceptReject
 * and adds the list of plans. Every plan field is kept as a string, including price and duration,
 * with Arabic variants of the name and the duration type.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelSubscriptionList extends ModelAcceptReject {

    @SerializedName("subscription_plan_list")
    @Expose
    public List<SubscriptionPlanList> subscriptionPlanList = null;

    public class SubscriptionPlanList {

        @SerializedName("subscription_plan_id")
        @Expose
        public String subscriptionPlanId;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("name_arabic")
        @Expose
        public String nameArabic;
        /**
         * The price is text, so any arithmetic needs parsing first.
         */
        @SerializedName("price")
        @Expose
        public String price;
        @SerializedName("duration")
        @Expose
        public String duration;
        @SerializedName("duration_type")
        @Expose
        public String durationType;
        @SerializedName("duration_type_arabic")
        @Expose
        public String durationTypeArabic;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("image")
        @Expose
        public String image;

    }
}

/*
 * Gson target for an advertisement-plan reply: success, message and an advertisement_plan_list
 * array of plans with days, max_limit, price and status, all strings.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelOfferList {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("advertisement_plan_list")
    @Expose
    public List<AdvertisementPlanList> advertisementPlanList = null;

    public class AdvertisementPlanList {

        @SerializedName("advertisement_id")
        @Expose
        public String advertisementId;
        /**
         * Days, limit and price arrive as strings, so any comparison or sum needs parsing first; a
         * non-numeric value would fail there, not during Gson mapping.
         */
        @SerializedName("days")
        @Expose
        public String days;
        @SerializedName("max_limit")
        @Expose
        public String maxLimit;
        @SerializedName("price")
        @Expose
        public String price;
        @SerializedName("status")
        @Expose
        public String status;

    }
}

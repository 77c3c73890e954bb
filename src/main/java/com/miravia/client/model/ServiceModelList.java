/*
 * Gson binds a list of services here, and each ServiceList carries its images and offers as nested
 * arrays of ServiceImage and Offer. All values, including costs, discount percentages and dates,
 * are bound as Strings, so any arithmetic or date handling has to parse them first.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceModelList {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("service_list")
    @Expose
    public List<ServiceList> serviceList = null;

    public class Offer {

        /**
         * end_date and start_date keep the JSON key as their Java name, unlike the camelCase
         * fields beside them.
         */
        @SerializedName("end_date")
        @Expose
        public String end_date;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
        @SerializedName("discount_percent")
        @Expose
        public String discountPercent;
        /**
         * discription is bound by exactly that spelling; changing the annotation string would
         * leave the field null.
         */
        @SerializedName("discription")
        @Expose
        public String discription;
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("start_date")
        @Expose
        public String start_date;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("offer_name")
        @Expose
        public String offerName;
        @SerializedName("offer_id")
        @Expose
        public String offerId;

    }


    public class ServiceImage {

        @SerializedName("service_image_id")
        @Expose
        public String serviceImageId;
        @SerializedName("service_image")
        @Expose
        public String serviceImage;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
    }

    public class ServiceList {

        @SerializedName("status")
        @Expose
        public String status;
        /**
         * The key descprition is matched literally, and this text arrives only under that exact
         * key.
         */
        @SerializedName("descprition")
        @Expose
        public String descprition;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("service_name")
        @Expose
        public String serviceName;
        @SerializedName("service_cost")
        @Expose
        public String serviceCost;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
        /**
         * Both nested lists stay null when their key is absent and become empty lists for an empty
         * array, so check for null before iterating.
         */
        @SerializedName("service_image")
        @Expose
        public List<ServiceImage> serviceImage = null;
        @SerializedName("offer")
        @Expose
        public List<Offer> offer = null;

    }
}

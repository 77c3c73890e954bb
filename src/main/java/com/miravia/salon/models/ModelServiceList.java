/*
 * Gson target for a service-list reply: success, message and a service_list array, each
 * ServiceList entry carrying its own images and offers as nested arrays. Offer and ServiceImage
 * are inner classes used as the element types of those lists. Scalar values, including costs,
 * times and discount figures, are strings, so callers parse them before arithmetic.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelServiceList {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;
@SerializedName("service_list")
@Expose
public List<ServiceList> serviceList = null;

    public Object ServiceImage;

    public class ServiceList {

        @SerializedName("service_id")
        @Expose
        public String serviceId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("service_name")
        @Expose
        public String serviceName;
        @SerializedName("descprition")
        @Expose
        public String descprition;
        @SerializedName("service_cost")
        @Expose
        public String serviceCost;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

        /**
         * Start and end times are kept as raw strings; no format is enforced here.
         */
        @SerializedName("service_start_time")
        @Expose
        public String serviceStartTime;

        @SerializedName("service_end_time")
        @Expose
        public String serviceEndTime;

        @SerializedName("home_status")
        @Expose
        public String homeStatus;

        /**
         * Gson accepts either service_image or result_image for this list; when serializing it
         * writes service_image, and if both keys arrive the one read last wins.
         */
        @SerializedName(value = "service_image",alternate = "result_image")
        @Expose
        public List<ServiceImage> serviceImage = null;
        @SerializedName("offer")
        @Expose
        public List<Offer> offer = null;

    }

    /**
     * The type, discount_percent and amount fields all stay strings; nothing here chooses between
     * a percent and a fixed amount.
     */
    public class Offer {

        @SerializedName("offer_id")
        @Expose
        public String offerId;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
        @SerializedName("discount_percent")
        @Expose
        public String discountPercent;
        @SerializedName("offer_name")
        @Expose
        public String offerName;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("discription")
        @Expose
        public String discription;
        @SerializedName("amount")
        @Expose
        public String amount;
        /**
         * Dates stay strings, so an active-offer check must parse them first.
         */
        @SerializedName("start_date")
        @Expose
        public String startDate;
        @SerializedName("end_date")
        @Expose
        public String endDate;


    }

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

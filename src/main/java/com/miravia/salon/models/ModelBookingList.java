/*
 * Gson reads a booking-list reply into this class: success and message plus a booking_detail
 * array, each element becoming one BookingDetail. BookingDetail flattens a booking with its
 * client, salon, barber, service and notification data into one object, and every value is a
 * string. The JSON key in each @SerializedName decides the mapping, so the mixed Java naming (some
 * snake_case, some camelCase) has no effect on parsing.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelBookingList {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;
/**
 * Left null, not empty, when booking_detail is absent from the reply.
 */
@SerializedName("booking_detail")
@Expose
public List<BookingDetail> bookingDetail = null;

    public class BookingDetail {

        @SerializedName("home_status")
        @Expose
        public String home_status;

        @SerializedName("booking_id")
        @Expose
        public String bookingId;
        /**
         * Coordinates arrive as strings; callers convert them before any map or distance math.
         */
        @SerializedName("booking_latitude")
        @Expose
        public String bookingLatitude;
        @SerializedName("booking_longitude")
        @Expose
        public String bookingLongitude;
        @SerializedName("booking_address")
        @Expose
        public String booking_address;
        @SerializedName("barber_name")
        @Expose
        public String barberName;
        @SerializedName("barber_profile_image")
        @Expose
        public String barberProfileImage;
        /**
         * Keys are matched case-sensitively, so the capital T in book_dateTime must stay.
         */
        @SerializedName("book_dateTime")
        @Expose
        public String bookDateTime;
        @SerializedName("client_id")
        @Expose
        public String clientId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("client_name")
        @Expose
        public String clientName;
        @SerializedName("client_profile_image")
        @Expose
        public String clientProfileImage;
        @SerializedName("client_location")
        @Expose
        public String clientLocation;
        @SerializedName("salon_name")
        @Expose
        public String salonName;
        @SerializedName("salon_profile_image")
        @Expose
        public String salonProfileImage;
        @SerializedName("salon_location")
        @Expose
        public String salonLocation;
        @SerializedName("service_name")
        @Expose
        public String serviceName;
        @SerializedName("service_discrption")
        @Expose
        public String serviceDiscrption;
        /**
         * Cost stays a string, so totals need parsing first.
         */
        @SerializedName("service_cost")
        @Expose
        public String serviceCost;
        @SerializedName("notification_id")
        @Expose
        public String notificationId;
        @SerializedName("created_at")
        @Expose
        public String created_at;

        /**
         * Read from its own key, separate from created_at; no conversion between the two happens
         * here.
         */
        @SerializedName("created_at_formated")
        @Expose
        public String created_at_formated;

    }
}

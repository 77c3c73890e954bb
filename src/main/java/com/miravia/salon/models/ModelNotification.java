/*
 * Gson target for a notification-list reply: success, message and a notification_list array mapped
 * into NotificationList entries of string fields.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelNotification {

@SerializedName("success")
@Expose
public String success;
@SerializedName("message")
@Expose
public String message;
/**
 * Null when notification_list is absent; an empty JSON array gives an empty list instead.
 */
@SerializedName("notification_list")
@Expose
public List<NotificationList> notificationList = null;

    public class NotificationList {

        /**
         * Gson matches keys case-sensitively, so the capital N here must stay as the server sends
         * it.
         */
        @SerializedName("Notification_id")
        @Expose
        public String notificationId;
        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("client_id")
        @Expose
        public String clientId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("booking_id")
        @Expose
        public String bookingId;
        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("full_name")
        @Expose
        public String fullName;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("type")
        @Expose
        public String type;
        /**
         * Both date and notification_date are read from separate keys; nothing here relates one to
         * the other.
         */
        @SerializedName("notification_date")
        @Expose
        public String notificationDate;

    }
}

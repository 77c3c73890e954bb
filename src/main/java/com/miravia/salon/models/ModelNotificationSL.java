/*
 * Gson target for a notification reply already split by the server into today, yesterday and older
 * arrays, each filling its own nested class. The three nested classes declare the same eleven
 * keys, so a key added to the JSON has to be added to each class whose list should read it. Any of
 * the three lists stays null when its key is missing from the reply, independent of the others.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelNotificationSL {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("today")
    @Expose
    public List<Today> today = null;
    /**
     * Each list is typed to its own nested class, so Gson picks the element class from the field,
     * not from the JSON content.
     */
    @SerializedName("yesterday")
    @Expose
    public List<Yesterday> yesterday = null;
    @SerializedName("older")
    @Expose
    public List<Older> older = null;

    /**
     * Yesterday, Today and Older are distinct types, so entries from different lists cannot share
     * one typed list without conversion.
     */
    public class Yesterday {

        /**
         * The capital N in the key is matched exactly; a lowercase notification_id from the server
         * would leave this null.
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
        @SerializedName("notification_date")
        @Expose
        public String notificationDate;
        /**
         * Separate key from notification_date; both are kept as the server sends them.
         */
        @SerializedName("notification_date_arabic")
        @Expose
        public String notificationDateArabic;

    }

    /**
     * Same key set as Yesterday; keep the two in step when the reply changes.
     */
    public class Today {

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
        @SerializedName("notification_date")
        @Expose
        public String notificationDate;
        @SerializedName("notification_date_arabic")
        @Expose
        public String notificationDateArabic;

    }

    /**
     * Third copy of the same key set, read from the older array.
     */
    public class Older {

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
        @SerializedName("notification_date")
        @Expose
        public String notificationDate;
        @SerializedName("notification_date_arabic")
        @Expose
        public String notificationDateArabic;

    }
}

/*
 * Gson binds a single-salon response here: the top level holds a success flag, a message and one
 * Saloninfo object, which nests lists of Category, BarberList and TimeSchedule entries. Gson fills
 * the fields by reflection, matching each @SerializedName string to a JSON key, so no constructors
 * or setters are involved. @Expose only matters when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation, and every field here carries it, so both configurations
 * bind the same fields.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalonDetailModel {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * This holds a single object rather than a list; a JSON array under this key makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("saloninfo")
    @Expose
    public Saloninfo saloninfo;

    /**
     * This is one entry of barber_list; all its values, the id and status included, arrive as
     * Strings and are not parsed.
     */
    public class BarberList {

        @SerializedName("phone_number")
        @Expose
        public String phoneNumber;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("full_name")
        @Expose
        public String fullName;
        @SerializedName("bio")
        @Expose
        public String bio;
        @SerializedName("profile_image")
        @Expose
        public String profileImage;
        @SerializedName("barber_id")
        @Expose
        public String barberId;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("status")
        @Expose
        public String status;

    }

    public class Category {

        @SerializedName("category_id")
        @Expose
        public String categoryId;
        @SerializedName("name")
        @Expose
        public String name;

    }


    /**
     * Most salon values are Strings, but the three counts are Long and distance is Double. Those
     * keys must hold JSON numbers or numeric strings, otherwise deserialization throws
     * JsonSyntaxException.
     */
    public class Saloninfo {

        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("account_type")
        @Expose
        public String accountType;
        @SerializedName("bio")
        @Expose
        public String bio;
        @SerializedName("background_image")
        @Expose
        public String backgroundImage;
        @SerializedName("social_id")
        @Expose
        public String socialId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("location")
        @Expose
        public String location;
        /**
         * The coordinates stay Strings here, so anything that needs numbers has to parse them
         * itself, as SearchModel.SalonList.getPosition does.
         */
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("otp")
        @Expose
        public String otp;
        @SerializedName("social_type")
        @Expose
        public String socialType;
        @SerializedName("salon_name")
        @Expose
        public String salonName;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("phone_number")
        @Expose
        public String phoneNumber;
        /**
         * Because this is a wrapper type, a missing or null key leaves null rather than zero, and
         * unboxing it without a check throws NullPointerException.
         */
        @SerializedName("order_count")
        @Expose
        public Long orderCount;
        @SerializedName("android_token")
        @Expose
        public String androidToken;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("rating_count")
        @Expose
        public Long ratingCount;
        @SerializedName("ios_token")
        @Expose
        public String iosToken;
        /**
         * All three list fields start as null and remain null when their key is missing, which
         * differs from an empty JSON array, which gives an empty list.
         */
        @SerializedName("category")
        @Expose
        public List<Category> category = null;
        @SerializedName("store_status")
        @Expose
        public String storeStatus;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("barber_list")
        @Expose
        public List<BarberList> barberList = null;
        @SerializedName("full_name")
        @Expose
        public String fullName;
        @SerializedName("distance")
        @Expose
        public Double distance;
        @SerializedName("barber_count")
        @Expose
        public Long barberCount;
        @SerializedName("profile_image")
        @Expose
        public String profileImage;
        /**
         * The average rating stays a String here, while SearchModel.SalonList maps the same key to
         * Float.
         */
        @SerializedName("avg_rating")
        @Expose
        public String avgRating;
        @SerializedName("service_cost")
        @Expose
        public String serviceCost;
        @SerializedName("specification")
        @Expose
        public String specification;
        @SerializedName("time_schedule")
        @Expose
        public List<TimeSchedule> timeSchedule = null;
        @SerializedName("login_type")
        @Expose
        public String loginType;
        @SerializedName("token")
        @Expose
        public String token;

    }


    /**
     * This is one entry of time_schedule; the day and times are kept as the raw strings received,
     * and no format is checked.
     */
    public class TimeSchedule {

        @SerializedName("start_time")
        @Expose
        public String startTime;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("time_schedule_id")
        @Expose
        public String timeScheduleId;
        @SerializedName("day")
        @Expose
        public String day;
        @SerializedName("end_time")
        @Expose
        public String endTime;

    }
}

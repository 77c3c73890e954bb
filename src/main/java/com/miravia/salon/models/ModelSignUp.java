/*
 * Gson target for a sign-up reply: success and message, a single saloninfo object describing the
 * salon account, and an advertisement_list array. Saloninfo nests category and time_schedule
 * arrays, read into Category and TimeSchedule, which are declared beside it rather than inside it.
 * Most values are strings, but the counts use boxed Integer or Long, so they become null rather
 * than zero when the key is absent.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelSignUp {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Single object, not a list; null when the reply omits saloninfo.
     */
    @SerializedName("saloninfo")
    @Expose
    public Saloninfo saloninfo;
    /**
     * Top-level array, sibling of saloninfo; stays null if the reply leaves it out.
     */
    @SerializedName("advertisement_list")
    @Expose
    public List<AdvertisementList> advertisementList = null;

    public class Saloninfo {

        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("full_name")
        @Expose
        public String fullName;
        @SerializedName("salon_name")
        @Expose
        public String salonName;
        /**
         * login_type and social_type are separate keys, both kept as raw strings.
         */
        @SerializedName("login_type")
        @Expose
        public String loginType;
        @SerializedName("social_id")
        @Expose
        public String socialId;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("country_image")
        @Expose
        public String countryImage;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("phone_number")
        @Expose
        public String phoneNumber;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("specification")
        @Expose
        public String specification;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("token")
        @Expose
        public String token;
        @SerializedName("account_type")
        @Expose
        public String accountType;
        @SerializedName("android_token")
        @Expose
        public String androidToken;
        @SerializedName("ios_token")
        @Expose
        public String iosToken;
        @SerializedName("otp")
        @Expose
        public String otp;
        @SerializedName("profile_image")
        @Expose
        public String profileImage;

        /**
         * Boxed Integer: an absent key leaves null, so unboxing into an int throws
         * NullPointerException.
         */
        @SerializedName("subscription_count")
        @Expose
        public Integer subscriptionCount;

        @SerializedName("advertisement_subscription_status")
        @Expose
        public Integer advertisementSubscriptionStatus;

        /**
         * Long rather than Integer for the rating and order counts, so values beyond the int range
         * still parse.
         */
        @SerializedName("rating_count")
        @Expose
        public Long ratingCount;
        @SerializedName("order_count")
        @Expose
        public Long orderCount;
        @SerializedName("barber_count")
        @Expose
        public Integer barberCount;
        /**
         * Average rating is a string, unlike the numeric counts around it; parse it before
         * comparing.
         */
        @SerializedName("avg_rating")
        @Expose
        public String avgRating;
        @SerializedName("social_type")
        @Expose
        public String socialType;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("bio")
        @Expose
        public String bio;
        /**
         * Null when category is absent; each element keeps only category_id and name.
         */
        @SerializedName("category")
        @Expose
        public List<Category> category = null;
        /**
         * One TimeSchedule per entry in time_schedule, each naming a day with start and end times
         * as strings.
         */
        @SerializedName("time_schedule")
        @Expose
        public List<TimeSchedule> timeSchedule = null;

    }

    /**
     * Sibling of Saloninfo inside ModelSignUp; its day, start_time and end_time are unvalidated
     * strings.
     */
    public class TimeSchedule {

        @SerializedName("time_schedule_id")
        @Expose
        public String timeScheduleId;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("day")
        @Expose
        public String day;
        @SerializedName("start_time")
        @Expose
        public String startTime;
        @SerializedName("end_time")
        @Expose
        public String endTime;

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
     * Same keys as ModelAddAdvertisement.Advertisementinfo minus service_id, plus created_at; the
     * two types are distinct.
     */
    public class AdvertisementList {

        @SerializedName("advertisement_id")
        @Expose
        public String advertisementId;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("descpription")
        @Expose
        public String descpription;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("thumb_image")
        @Expose
        public String thumbImage;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }
}

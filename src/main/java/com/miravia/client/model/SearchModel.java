/*
 * Gson binds a search response here holding counts, salon results, offers and advertisements, with
 * each list element mapped to a nested type. Most nested types are plain inner containers.
 * SalonList is a static nested class that also implements the maps-utils ClusterItem interface, so
 * parsed salons can be added to a ClusterManager, which places them from getPosition. The
 * top-level counts are Strings, while several per-salon and per-offer values are typed numbers
 * that fail to parse when non-numeric.
 */
package com.miravia.client.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

public class SearchModel {

    @SerializedName("success")
    @Expose
    public String success;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Both counts are kept as received Strings; nothing here ties them to the sizes of the lists
     * below.
     */
    @SerializedName("salon_count")
    @Expose
    public String salonCount;

    @SerializedName("offer_count")
    @Expose
    public String offerCount;

    /**
     * This reads either salon_list or saloninfo into the same list, so one model parses responses
     * that use either key. If both keys appear, Gson keeps the one processed last, and
     * serialization always writes salon_list.
     */
    @Expose
    @SerializedName(value = "salon_list", alternate = {"saloninfo"})
    public List<SalonList> salonList = null;

    @SerializedName("offer_list")
    @Expose
    public List<OfferList> offerList = null;

    /**
     * Like the other list fields, this is null when its key is absent and an empty list for an
     * empty array.
     */
    @SerializedName("advertisement_list")
    @Expose
    public List<AdvertisementList> advertisementList = null;

    public class AdvertisementList {

        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("descpription")
        @Expose
        public String descpription;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("advertisement_id")
        @Expose
        public String advertisementId;
        @SerializedName("thumb_image")
        @Expose
        public String thumbImage;
    }

    /**
     * These are image entries from background_image_list; default_status stays a raw String and is
     * not parsed as a flag.
     */
    public class BackgroundImageList {

        @SerializedName("salon_image")
        @Expose
        public String salonImage;
        @SerializedName("salon_id")
        @Expose
        public String salonId;
        @SerializedName("salon_image_id")
        @Expose
        public String salonImageId;
        @SerializedName("default_status")
        @Expose
        public String defaultStatus;

    }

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
     * Dates and amounts in an offer stay Strings, but distance is Double and salon_rating is
     * Float, so those two keys must carry numbers or numeric strings.
     */
    public class OfferList {

        @SerializedName("offer_start_date")
        @Expose
        public String offerStartDate;
        /**
         * discription and serveice_discription are the exact keys bound; changing the spelling in
         * either annotation would leave that field null.
         */
        @SerializedName("discription")
        @Expose
        public String discription;
        @SerializedName("service_id")
        @Expose
        public String serviceId;
        @SerializedName("salon_name")
        @Expose
        public String salonName;
        @SerializedName("serveice_discription")
        @Expose
        public String serveiceDiscription;
        @SerializedName("offer_amount")
        @Expose
        public String offerAmount;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("service_cost")
        @Expose
        public String serviceCost;
        @SerializedName("distance")
        @Expose
        public Double distance;
        @SerializedName("discount_percent")
        @Expose
        public String discountPercent;
        @SerializedName("offer_end_date")
        @Expose
        public String offerEndDate;
        @SerializedName("offer_name")
        @Expose
        public String offerName;
        @SerializedName("background_image")
        @Expose
        public String backgroundImage;
        @SerializedName("offer_id")
        @Expose
        public String offerId;
        @SerializedName("service_name")
        @Expose
        public String serviceName;
        @SerializedName("salon_rating")
        @Expose
        public Float salonRating;
        @SerializedName("salon_id")
        @Expose
        public String salonId;

    }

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

    /**
     * Being static, instances need no enclosing SearchModel. Unlike SalonDetailModel.Saloninfo,
     * the counts here are Integer, avg_rating is Float and service_cost is Integer, so a
     * fractional value such as 12.5 under service_cost makes parsing throw.
     */
    public static class SalonList implements ClusterItem {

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
        @SerializedName("login_type")
        @Expose
        public String loginType;
        /**
         * latitude and longitude stay Strings; getPosition parses them again on every call.
         */
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("otp")
        @Expose
        public String otp;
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
         * These Integer wrappers are null for missing keys, and unboxing them without a check
         * throws NullPointerException.
         */
        @SerializedName("order_count")
        @Expose
        public Integer orderCount;
        @SerializedName("android_token")
        @Expose
        public String androidToken;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("rating_count")
        @Expose
        public Integer ratingCount;
        @SerializedName("ios_token")
        @Expose
        public String iosToken;
        @SerializedName("category")
        @Expose
        public List<Category> category = null;
        @SerializedName("store_status")
        @Expose
        public String storeStatus;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("background_image_list")
        @Expose
        public List<BackgroundImageList> backgroundImageList = null;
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
        public Integer barberCount;
        @SerializedName("profile_image")
        @Expose
        public String profileImage;
        @SerializedName("avg_rating")
        @Expose
        public Float avgRating;
        /**
         * The Java field keeps the snake_case key as its name, unlike the camelCase fields around
         * it.
         */
        @SerializedName("service_cost")
        @Expose
        public Integer service_cost;
        @SerializedName("specification")
        @Expose
        public String specification;
        @SerializedName("time_schedule")
        @Expose
        public List<TimeSchedule> timeSchedule = null;

        /**
         * getPosition builds a new LatLng from the two coordinate strings each time, so latitude
         * "40.4168" with longitude "-3.7038" gives LatLng(40.4168, -3.7038). LatLng clamps
         * latitude to -90..90 and wraps longitude, so 200 becomes -160. A null coordinate throws
         * NullPointerException and a non-numeric one throws NumberFormatException.
         */
        @Override
        public LatLng getPosition() {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }

        /**
         * getTitle and getSnippet both return null, so the clustering renderer gets no title or
         * snippet text for these markers.
         */
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSnippet() {
            return null;
        }
    }

}

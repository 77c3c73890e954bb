/*
 * Holds app-wide constants: base URLs for the backend, socket and payment hosts, a relative path,
 * a header value, status and event strings, gender and role values, key strings and two int codes.
 * The URL fields and the authorization value are static but not final, so any code can reassign
 * them at runtime; the final ones are compile-time constants.
 */
package com.miravia.utils;

public class Constant {

    public static String BASE_URL_CLIENT = "https://backend.example/app/";

    /*
    Socket URL
     */
    public static String Socket_Url = "https://backend.example/app/salon/";

    /**
     * Has no leading slash, so appending it to BASE_URL_CLIENT, which ends in a slash, gives
     * .../app/signup with one separator.
     */
    public static String Signin_Url = "signup";

    public static String Authorization = "YOUR_AUTHORIZATION_KEY";

    /**
     * Both payment base URLs end in a slash, so relative paths append without an extra separator.
     */
    public static String BASE_URL_PAYMENT_TEST = "http://203.0.113.10:80/";
    public static String BASE_URL_PAYMENT_LIVE = "https://oppwa.com/";

    public static final String OPEN = "open";
    public static final String CLOSED = "closed";
    public static final String START = "start";
    public static final String START_OFFER = "start_offer";
    public static final String END_OFFER = "end_offer";
    public static final String END = "end";
    public static final String SWITCHACTIVITY = "switch_activity";
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String SALON = "salon";
    public static final String CLIENT = "client";

    public static final String time_schedule = "time_schedule";
    public static final String ed_salon_specification = "ed_salon_specification";
    public static final String ed_closing_time = "ed_closing_time";
    public static final String ed_opening_time = "ed_opening_time";
    public static final String ed_mobile_number = "ed_mobile_number";
    public static final String ed_salon_name = "ed_salon_name";
    public static final String ed_email = "ed_email";
    public static final String ed_name = "ed_name";
    public static final String cate_id = "cate_id";
    public static final String ed_country_code = "ed_country_code";
    public static final String image_url = "image_url";
    public static final String ed_pass = "ed_pass";
    public static final String ed_working_hours = "ed_working_hours";
    /**
     * The two int codes differ, 123 and 1234, so comparing against one never matches the other.
     */
    public static final int REQ_CODE_SECOND_FRAGMENT = 123;
    public static final String INTENT_KEY_SECOND_FRAGMENT_DATA = "data";
    public static final int Intent_Request_Code = 1234;


}

/*
 * Stand-in for the Miravia app's REST backend (not part of this project): salon and client accounts.
 * Sign-up, codes, sign-in, forgotten and changed passwords, sign-out, profiles; and the salon's full record
 * (saloninfo) that sign-in, salon_detail and the client's salon lists answer.
 */
package com.miravia.backend;

import com.miravia.backend.Store.Row;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.miravia.backend.BackendServer.fail;
import static com.miravia.backend.BackendServer.ok;

class Accounts {
    /** The code every phone number is sent: the sign-up screens check the entered code against it. */
    static final String CODE = "1234";
    private static final String[] SALON_FIELDS = {"full_name", "salon_name", "email", "country_code", "phone_number", "location",
            "latitude", "longitude", "gender", "specification", "working_hour", "bio"};
    private static final String[] CLIENT_FIELDS = {"full_name", "email", "country_code", "phone_number", "location", "latitude",
            "longitude", "gender", "all_notification_setting"};

    private final Store db;

    Accounts(BackendServer srv) {
        db = srv.store;
        for (String t : new String[]{"salon", "client"}) {
            String pre = t.equals("salon") ? "" : "client/";
            srv.on(pre + "signup", r -> signup(r, t));
            srv.on(pre + "login", r -> login(r, t));
            srv.on(pre + "otp_verification", this::otp);
            srv.on(pre + "forgot_passowrd", r -> forgot(r, t));
            srv.on(pre + "change_password", r -> changePassword(r, t));
            srv.on(t + "/logout", r -> logout(r, t));
        }
        srv.on("otp_verify", this::otp);
        srv.on("updateprofile", r -> update(r, "salon"));
        srv.on("client/updateProfile", r -> update(r, "client"));
        srv.on("salon_detail", r -> salonAnswer(db, db.get("salon", r.get("salon_id")), "Salon details"));
        srv.on("client/client_detail", this::clientDetail);
    }

    private Row signup(BackendServer.Req r, String table) {
        if (!r.has("email") || !r.has("password")) return fail("Email and password are required");
        if (byEmail(table, r.get("email")) != null) return fail("Email already exists");
        boolean salon = table.equals("salon");
        Row u = new Row();
        for (String k : salon ? SALON_FIELDS : CLIENT_FIELDS) u.put(k, r.get(k));
        String image = r.file("profile_image");
        u.with("password", r.get("password")).with("account_type", salon ? "2" : "1").with("login_type", "1").with("social_id", "")
                .with("status", "1").with("android_token", "").with("ios_token", "").with("otp", "").with("profile_image", image == null ? "" : image);
        if (salon) u.with("social_type", "").with("country_image", "").with("token", "").with("category", categories(r.get("category")))
                .with("time_schedule", new ArrayList<Row>());
        else if (u.s("all_notification_setting").isEmpty()) u.put("all_notification_setting", "1");
        tidy(u);
        db.add(table, table + "_id", u);
        if (!salon) return ok("Signed up successfully").with("clientinfo", u.copy("password"));
        schedule(u, r.get("time_schedule"));
        return ok("Signed up successfully").with("saloninfo", salonInfo(db, u, "", ""));
    }

    private Row login(BackendServer.Req r, String table) {
        Row u = byEmail(table, r.get("email"));
        if (u == null || !u.s("password").equals(r.get("password"))) return fail("Invalid email or password");
        u.with("android_token", r.get("android_token")).with("ios_token", r.get("ios_token"));
        return table.equals("salon") ? salonAnswer(db, u, "Login successfully") : ok("Login successfully").with("clientinfo", u.copy("password"));
    }

    private Row otp(BackendServer.Req r) {
        if (!r.has("phone_number")) return fail("Phone number is required");
        String phone = r.get("country_code").replace("+", "") + r.get("phone_number");
        db.add("otp", "phone", new Row().with("phone", phone).with("code", CODE));
        return ok("Verification code sent").with("mobile_otp", CODE);
    }

    private Row forgot(BackendServer.Req r, String table) {
        return byEmail(table, r.get("email")) == null ? fail("Email not registered")
                : ok("Password reset instructions have been sent to your email");
    }

    private Row changePassword(BackendServer.Req r, String table) {
        Row u = db.get(table, r.get(table + "_id"));
        if (u == null) return fail("Account not found");
        if (!u.s("password").equals(r.get("old_password"))) return fail("Old password is incorrect");
        if (!r.has("new_password")) return fail("New password is required");
        u.put("password", r.get("new_password"));
        return ok("Password changed successfully");
    }

    private Row logout(BackendServer.Req r, String table) {
        Row u = db.get(table, r.get(table + "_id"));
        if (u == null) return fail("Account not found");
        u.with("android_token", "").with("ios_token", "");
        return ok("Logout successfully");
    }

    private Row update(BackendServer.Req r, String table) {
        Row u = db.get(table, r.get(table + "_id"));
        if (u == null) return fail("Account not found");
        Row other = byEmail(table, r.get("email"));
        if (other != null && other != u) return fail("Email already exists");
        boolean salon = table.equals("salon");
        for (String k : salon ? SALON_FIELDS : CLIENT_FIELDS) if (r.has(k)) u.put(k, r.get(k));
        if (r.file("profile_image") != null) u.put("profile_image", r.file("profile_image"));
        tidy(u);
        if (!salon) return ok("Profile updated successfully").with("clientinfo", u.copy("password"));
        if (r.has("category")) u.put("category", categories(r.get("category")));
        schedule(u, r.get("time_schedule"));
        return salonAnswer(db, u, "Profile updated successfully");
    }

    private Row clientDetail(BackendServer.Req r) {
        Row u = db.get("client", r.get("client_id"));
        if (u == null) return fail("Account not found");
        return ok("Client details").with("clientinfo", u.copy("password").with("order_count", db.where("booking", "client_id", u.s("client_id")).size())
                .with("rating_count", db.where("rating", "client_id", u.s("client_id")).size()));
    }

    private Row byEmail(String table, String email) {
        for (Row u : db.all(table)) if (!email.isEmpty() && u.s("email").equalsIgnoreCase(email)) return u;
        return null;
    }

    /** Country codes without '+'; positions always numeric. */
    private static void tidy(Row u) {
        u.put("country_code", u.s("country_code").replace("+", ""));
        for (String k : new String[]{"latitude", "longitude"}) if (u.s(k).isEmpty()) u.put(k, "0");
    }

    /** "1,3," → the ids of known categories. */
    private List<String> categories(String ids) {
        List<String> l = new ArrayList<>();
        for (String id : ids.split(",")) if (db.get("category", id.trim()) != null && !l.contains(id.trim())) l.add(id.trim());
        return l;
    }

    /** Takes a sent week schedule [{day,start_time,end_time}] ("HH:mm"); keeps the old one when none or no valid one came. */
    private static void schedule(Row salon, String json) {
        List<Row> l = new ArrayList<>();
        try {
            for (Row d : BackendServer.GSON.fromJson(json, Row[].class)) {
                l.add(new Row().with("time_schedule_id", String.valueOf(l.size() + 1)).with("salon_id", salon.s("salon_id"))
                        .with("day", d.s("day")).with("start_time", hms(d.s("start_time"))).with("end_time", hms(d.s("end_time"))));
            }
        } catch (RuntimeException e) {
            return;
        }
        if (!l.isEmpty()) salon.put("time_schedule", l);
    }

    /** "9:30", "09:30", "09:30:00" or "9:30 AM" → "09:30:00". */
    static String hms(String t) {
        for (String f : new String[]{"H:mm:ss", "H:mm", "h:mm a"}) {
            try {
                return LocalTime.parse(t.trim().toUpperCase(Locale.ENGLISH), DateTimeFormatter.ofPattern(f, Locale.ENGLISH)).format(DateTimeFormatter.ISO_LOCAL_TIME);
            } catch (RuntimeException ignored) {
            }
        }
        return t;
    }

    /** The sign-in / salon_detail / updateprofile answer: the salon's full record and its live adverts. */
    static Row salonAnswer(Store db, Row salon, String message) {
        if (salon == null) return fail("Salon not found");
        return ok(message).with("saloninfo", salonInfo(db, salon, "", "")).with("advertisement_list", Payments.adverts(db, salon.s("salon_id")));
    }

    /** A salon with everything its screens read, counts computed from the store, distance in km from lat/lng. */
    @SuppressWarnings("unchecked")
    static Row salonInfo(Store db, Row s, String lat, String lng) {
        String id = s.s("salon_id");
        Row v = s.copy("password", "category");
        List<Row> cats = new ArrayList<>();
        for (String c : (List<String>) s.get("category")) if (db.get("category", c) != null) cats.add(db.get("category", c));
        List<Row> barbers = db.where("barber", "salon_id", id), ratings = db.where("rating", "salon_id", id);
        List<Row> gallery = db.where("salon_image", "salon_id", id);
        double sum = 0;
        for (Row x : ratings) sum += Double.parseDouble(x.s("rating"));
        int cost = -1;
        for (Row x : db.where("service", "salon_id", id)) {
            int c = (int) Math.round(number(x.s("service_cost")));
            if (cost < 0 || c < cost) cost = c;
        }
        int days = Payments.subscriptionDays(db, id);
        return v.with("category", cats).with("barber_list", barbers).with("barber_count", barbers.size())
                .with("order_count", db.where("booking", "salon_id", id).size()).with("rating_count", ratings.size())
                .with("avg_rating", ratings.isEmpty() ? 0 : Math.round(sum * 10 / ratings.size()) / 10.0)
                .with("subscription_count", days).with("advertisement_subscription_status", days > 0 ? 1 : 0)
                .with("background_image_list", gallery).with("background_image", gallery.isEmpty() ? "" : gallery.get(0).s("salon_image"))
                .with("service_cost", Math.max(cost, 0)).with("store_status", open(s) ? "open" : "closed")
                .with("distance", distance(lat, lng, s.s("latitude"), s.s("longitude")));
    }

    /** Open now: today's (English) weekday in the schedule and the time between its start and end. */
    @SuppressWarnings("unchecked")
    static boolean open(Row salon) {
        String day = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        String t = LocalTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_TIME);
        for (Row d : (List<Row>) salon.get("time_schedule"))
            if (d.s("day").equalsIgnoreCase(day) && t.compareTo(d.s("start_time")) >= 0 && t.compareTo(d.s("end_time")) < 0) return true;
        return false;
    }

    /** Great-circle distance in km (2 decimals); 0 when a position is not numeric. */
    static double distance(String lat1, String lng1, String lat2, String lng2) {
        double a1 = Math.toRadians(number(lat1)), a2 = Math.toRadians(number(lat2));
        double dl = Math.toRadians(number(lng2) - number(lng1));
        if (Double.isNaN(a1 + a2 + dl)) return 0;
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}

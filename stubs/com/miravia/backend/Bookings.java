/*
 * Stand-in for the Miravia app's REST backend (not part of this project): bookings, notifications and ratings.
 * A booking raises an unread salon notification of type "1" (a request); the salon's accept/reject marks it handled
 * (type "2", read) and raises one for the client. Unread notifications are the badge counts.
 */
package com.miravia.backend;

import com.miravia.backend.Store.Row;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.miravia.backend.Accounts.number;
import static com.miravia.backend.BackendServer.fail;
import static com.miravia.backend.BackendServer.ok;

class Bookings {
    private final Store db;

    Bookings(BackendServer srv) {
        db = srv.store;
        srv.on("client/newBooking", this::bookingInfo);
        srv.on("client/addBook", this::addBooking);
        srv.on("my_booking", r -> ok("Bookings").with("booking_detail", bookings("salon_id", r)));
        srv.on("client/my_booking", r -> ok("Bookings").with("booking_detail", bookings("client_id", r)));
        srv.on("accept_reject_booking", this::answer);
        srv.on("client/delete_booking", this::delete);
        srv.on("client/salonRatingList", this::ratings);
        srv.on("client/addRating", this::addRating);
        for (String t : new String[]{"salon", "client"}) {
            String pre = t.equals("salon") ? "" : "client/", id = t + "_id";
            srv.on(pre + "notification_list", r -> notifications(r.get(id)));
            srv.on(pre + "show_count", r -> ok("").with("batch_count", String.valueOf(unread(r.get(id)).size())));
            srv.on(pre + "update_badge_count", r -> {
                for (Row n : unread(r.get(id))) n.put("read", "1");
                return ok("").with("batch_count", "0");
            });
        }
    }

    private Row row(String table, String id) {
        Row r = db.get(table, id);
        return r == null ? new Row() : r;
    }

    /** The booking form's choices: the salon's services (with running offers) and barbers. */
    private Row bookingInfo(BackendServer.Req r) {
        if (db.get("salon", r.get("salon_id")) == null) return fail("Salon not found");
        return ok("Booking details").with("booking_info", new Row().with("service_list", Catalogue.services(db, r.get("salon_id"), true))
                .with("barber_list", db.where("barber", "salon_id", r.get("salon_id"))));
    }

    private Row addBooking(BackendServer.Req r) {
        String salonId = r.get("salon_id");
        Row client = db.get("client", r.get("client_id")), service = db.get("service", r.get("service_id"));
        Row barber = db.get("barber", r.get("barber_id"));
        if (db.get("salon", salonId) == null || client == null) return fail("Salon or client not found");
        if (service == null || !service.s("salon_id").equals(salonId)) return fail("Please select a service");
        if (r.has("barber_id") && (barber == null || !barber.s("salon_id").equals(salonId))) return fail("Please select a barber");
        String when = bookDate(r.get("book_dateTime"));
        if (when == null) return fail("Please select a date and time");
        String home = r.get("home_status").equals("1") ? "1" : "2";
        if (home.equals("1") && !r.has("booking_address")) return fail("Please select an address");
        Row b = db.add("booking", "booking_id", new Row().with("salon_id", salonId).with("client_id", client.s("client_id"))
                .with("service_id", service.s("service_id")).with("barber_id", r.get("barber_id")).with("book_dateTime", when)
                .with("total_amount", r.get("total_amount")).with("book_tax", r.get("book_tax")).with("home_status", home)
                .with("booking_latitude", r.get("booking_latitude")).with("booking_longitude", r.get("booking_longitude"))
                .with("booking_address", r.get("booking_address")).with("status", "0").with("created_at", Store.now()));
        Row n = notify(salonId, client.s("client_id"), b, "1",
                "New booking request from " + client.s("full_name") + " for " + service.s("service_name"));
        b.put("notification_id", n.s("Notification_id"));
        return ok("Booking request sent successfully").with("booking_id", b.s("booking_id"));
    }

    /** The app sends "dd/MM/yyyy hh:mm a"; kept as "yyyy-MM-dd HH:mm:ss". Null when unreadable. */
    static String bookDate(String s) {
        for (Locale l : new Locale[]{Locale.ENGLISH, new Locale("ar")})
            try {
                return LocalDateTime.parse(l == Locale.ENGLISH ? s.toUpperCase(l) : s, DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", l)).format(Store.STAMP);
            } catch (RuntimeException ignored) {
            }
        return null;
    }

    /**
     * A salon's or client's bookings, newest first, with names, pictures and costs. Filters: home_booking_filter "1" and/or
     * salon_booking_filter "1" keep those kinds; day_filter N keeps bookings dated in the last N days, today included.
     */
    private List<Row> bookings(String key, BackendServer.Req r) {
        boolean home = r.get("home_booking_filter").equals("1"), salon = r.get("salon_booking_filter").equals("1");
        List<Row> l = new ArrayList<>();
        for (Row b : db.where("booking", key, r.get(key))) {
            if ((home || salon) && !(b.s("home_status").equals("1") ? home : salon)) continue;
            if (r.has("day_filter") && !onDay(b, r.get("day_filter"))) continue;
            Row c = row("client", b.s("client_id")), s = row("salon", b.s("salon_id"));
            Row v = row("service", b.s("service_id")), br = row("barber", b.s("barber_id"));
            l.add(b.copy().with("client_name", c.s("full_name")).with("client_profile_image", c.s("profile_image"))
                    .with("client_location", c.s("location")).with("salon_name", s.s("salon_name"))
                    .with("salon_profile_image", s.s("profile_image")).with("salon_location", s.s("location"))
                    .with("barber_name", br.s("full_name")).with("barber_profile_image", br.s("profile_image"))
                    .with("service_name", v.s("service_name")).with("service_discrption", v.s("descprition"))
                    .with("service_cost", v.s("service_cost")).with("created_at_formated", b.s("created_at")));
        }
        Collections.reverse(l);
        return l;
    }

    private static boolean onDay(Row b, String filter) {
        LocalDate day = LocalDate.parse(b.s("book_dateTime").substring(0, 10));
        long back = ChronoUnit.DAYS.between(day, LocalDate.now());
        return back >= 0 && back < number(filter);
    }

    /** accept_reject_booking: status "1" accept, "2" reject; the salon's request is handled, the client is told. */
    private Row answer(BackendServer.Req r) {
        Row b = db.get("booking", r.get("booking_id"));
        String status = r.get("status");
        if (b == null) return fail("Booking not found");
        if (!status.equals("1") && !status.equals("2")) return fail("Invalid status");
        b.put("status", status);
        for (Row n : db.where("notification", "booking_id", b.s("booking_id")))
            if (n.s("type").equals("1")) n.with("type", "2").with("read", "1");
        String word = status.equals("1") ? "accepted" : "rejected";
        notify(b.s("client_id"), b.s("salon_id"), b, "2", "Your booking for " + row("service", b.s("service_id")).s("service_name")
                + " at " + row("salon", b.s("salon_id")).s("salon_name") + " was " + word);
        return ok("Booking " + word + " successfully");
    }

    private Row delete(BackendServer.Req r) {
        Row b = db.get("booking", r.get("booking_id"));
        if (b == null) return fail("Booking not found");
        if (!b.s("status").equals("0")) return fail("Only a pending booking can be deleted");
        db.remove("booking", b.s("booking_id"));
        db.removeWhere("notification", "booking_id", b.s("booking_id"));
        return ok("Booking deleted successfully");
    }

    private Row notify(String to, String from, Row booking, String type, String message) {
        return db.add("notification", "Notification_id", new Row().with("to", to).with("from", from)
                .with("client_id", booking.s("client_id")).with("salon_id", booking.s("salon_id")).with("booking_id", booking.s("booking_id"))
                .with("message", message).with("type", type).with("date", Store.now()).with("read", "0"));
    }

    private List<Row> unread(String to) {
        List<Row> l = new ArrayList<>();
        for (Row n : db.where("notification", "to", to)) if (n.s("read").equals("0")) l.add(n);
        return l;
    }

    /** The recipient's notifications, newest first, grouped today / yesterday / older (also all in notification_list); none is refused. */
    @SuppressWarnings("unchecked")
    private Row notifications(String to) {
        List<Row> all = db.where("notification", "to", to);
        if (all.isEmpty()) return fail("No notification found");
        Row a = ok("Notifications").with("today", new ArrayList<Row>()).with("yesterday", new ArrayList<Row>())
                .with("older", new ArrayList<Row>()).with("notification_list", new ArrayList<Row>());
        Collections.reverse(all);
        for (Row n : all) {
            Row from = db.get("salon", n.s("from"));
            if (from == null) from = row("client", n.s("from"));
            LocalDate day = LocalDate.parse(n.s("date").substring(0, 10));
            long ago = ChronoUnit.DAYS.between(day, LocalDate.now());
            String group = ago == 0 ? "today" : ago == 1 ? "yesterday" : "older";
            Row v = n.copy("to", "from", "read").with("full_name", from.s(from.containsKey("salon_name") ? "salon_name" : "full_name"))
                    .with("image", from.s("profile_image"))
                    .with("notification_date", ago == 0 ? "Today" : ago == 1 ? "Yesterday" : day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
                    .with("notification_date_arabic", ago == 0 ? "اليوم" : ago == 1 ? "أمس" : day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            ((List<Row>) a.get(group)).add(v);
            ((List<Row>) a.get("notification_list")).add(v);
        }
        return a;
    }

    private Row ratings(BackendServer.Req r) {
        List<Row> l = new ArrayList<>();
        for (Row x : db.where("rating", "salon_id", r.get("salon_id"))) {
            Row c = row("client", x.s("client_id"));
            l.add(x.copy().with("client_name", c.s("full_name")).with("client_profile_image", c.s("profile_image")));
        }
        Collections.reverse(l);
        return ok(l.isEmpty() ? "No rating found" : "Ratings").with("rating_list", l);
    }

    /** A client's stars (above 0, up to 5) and review of a salon; the salon's rating count and average follow from the stored ratings. */
    private Row addRating(BackendServer.Req r) {
        if (db.get("salon", r.get("salon_id")) == null || db.get("client", r.get("client_id")) == null) return fail("Salon or client not found");
        double stars = number(r.get("rating"));
        if (!(stars > 0 && stars <= 5)) return fail("Please give a rating");
        db.add("rating", "rating_id", new Row().with("salon_id", r.get("salon_id")).with("client_id", r.get("client_id"))
                .with("rating", String.valueOf(stars)).with("review", r.get("review")).with("created_at", Store.now()));
        return ok("Thank you for your rating");
    }
}

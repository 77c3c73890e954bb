/*
 * Stand-in for the Miravia app's REST backend (not part of this project): the salons' catalogue.
 * Categories, barbers, services with pictures and offers, salon galleries, and the client's salon and offer lists.
 */
package com.miravia.backend;

import com.miravia.backend.Store.Row;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.miravia.backend.Accounts.number;
import static com.miravia.backend.BackendServer.fail;
import static com.miravia.backend.BackendServer.ok;

class Catalogue {
    private static final String[] BARBER_FIELDS = {"full_name", "email", "phone_number", "status", "bio"};
    private static final String[] SERVICE_FIELDS = {"service_name", "descprition", "service_cost", "service_start_time", "service_end_time", "home_status"};
    private static final int PAGE = 10;

    private final Store db;

    Catalogue(BackendServer srv) {
        db = srv.store;
        srv.on("category_list", r -> {
            List<Row> l = new ArrayList<>();
            for (Row c : db.all("category")) l.add(c.copy().with("check_status", false));
            return ok("Categories").with("category_list", l);
        });
        srv.on("barber_list", r -> ok("Barbers").with("barber_list", db.where("barber", "salon_id", r.get("salon_id"))));
        srv.on("addBarber", r -> barber(r, new Row().with("salon_id", r.get("salon_id")).with("status", "1")));
        srv.on("updateBarber", r -> barber(r, db.get("barber", r.get("barber_id"))));
        srv.on("delete_barber", r -> db.remove("barber", r.get("barber_id")) == null ? fail("Barber not found") : ok("Barber deleted successfully"));
        srv.on("service_list", r -> ok("Services").with("service_list", services(db, r.get("salon_id"), false)));
        srv.on("client/service_list", r -> ok("Services").with("service_list", services(db, r.get("salon_id"), true)));
        srv.on("addServices", r -> service(r, new Row().with("salon_id", r.get("salon_id")).with("status", "1").with("home_status", "0")));
        srv.on("editServices", r -> service(r, db.get("service", r.get("service_id"))));
        srv.on("addServicesImage", this::addServiceImages);
        srv.on("delete_service_image", this::deleteServiceImage);
        srv.on("delete_service", this::deleteService);
        srv.on("showSalonBackgroundImage", r -> ok("Salon images").with("result_image", db.where("salon_image", "salon_id", r.get("salon_id"))));
        srv.on("addSalonBackgroundImage", this::addGallery);
        srv.on("deleteBackgroundImage", this::deleteGallery);
        srv.on("client/salon_list", r -> salons(r, r.get("latitude"), r.get("longitude"), true));
        srv.on("client/searchItems", r -> salons(r, r.get("current_latitude"), r.get("current_longitude"), false));
        srv.on("client/offer_list", this::offerList);
        srv.on("client/salon_detail", r -> {
            Row s = db.get("salon", r.get("salon_id"));
            return s == null ? fail("Salon not found")
                    : ok("Salon details").with("saloninfo", Accounts.salonInfo(db, s, r.get("latitude"), r.get("longitude")));
        });
    }

    /** Fills a new row (no id yet: saved under a new id, needs its salon and the required field) or a stored one; a refusal or null. */
    private Row fill(BackendServer.Req r, Row row, String table, String required, String[] fields) {
        if (row == null) return fail("Not found");
        boolean add = !row.containsKey(table + "_id");
        if (add && db.get("salon", r.get("salon_id")) == null) return fail("Salon not found");
        if (add && !r.has(required)) return fail("Please enter the " + required.replace('_', ' '));
        for (String k : fields) if (r.has(k) || add && !row.containsKey(k)) row.put(k, r.get(k));
        if (add) db.add(table, table + "_id", row);
        return null;
    }

    /** addBarber (new row) and updateBarber (stored row): the sent fields and photo. */
    private Row barber(BackendServer.Req r, Row b) {
        boolean add = b != null && !b.containsKey("barber_id");
        Row refused = fill(r, b, "barber", "full_name", BARBER_FIELDS);
        if (refused != null) return refused;
        String image = r.file("profile_image");
        if (image != null || add) b.put("profile_image", image == null ? "" : image);
        return ok(add ? "Barber added successfully" : "Barber updated successfully").with("barberinfo", b);
    }

    /** addServices (new row) and editServices (stored row): fields, new pictures, and the offer when one is sent. */
    private Row service(BackendServer.Req r, Row s) {
        boolean add = s != null && !s.containsKey("service_id");
        Row refused = fill(r, add ? s.with("created_at", Store.now()) : s, "service", "service_name", SERVICE_FIELDS);
        if (refused != null) return refused;
        String id = s.s("service_id");
        images(id, r);
        if (r.p.containsKey("offer")) {
            db.removeWhere("offer", "service_id", id);
            Row[] offers = null;
            try {
                offers = BackendServer.GSON.fromJson(r.get("offer"), Row[].class);
            } catch (RuntimeException ignored) {
            }
            for (Row o : offers == null ? new Row[0] : offers) {
                if (o.s("amount").isEmpty()) continue;
                db.add("offer", "offer_id", new Row().with("service_id", id).with("offer_name", o.s(o.s("offer_name").isEmpty() ? "type" : "offer_name"))
                        .with("type", o.s("type")).with("discount_percent", o.s("amount")).with("amount", o.s("amount"))
                        .with("discription", o.s("discription")).with("start_date", o.s("start_date")).with("end_date", o.s("end_date")));
            }
        }
        return ok(add ? "Service added successfully" : "Service updated successfully").with("serviceinfo", service(db, s, false));
    }

    private void images(String serviceId, BackendServer.Req r) {
        List<String> files = r.files("service_image[]");
        files.addAll(r.files("service_image"));
        for (String f : files)
            db.add("service_image", "service_image_id", new Row().with("service_id", serviceId).with("service_image", f));
    }

    private Row addServiceImages(BackendServer.Req r) {
        if (db.get("service", r.get("service_id")) == null) return fail("Service not found");
        images(r.get("service_id"), r);
        return ok("Images added successfully").with("result_image", db.where("service_image", "service_id", r.get("service_id")));
    }

    private Row deleteServiceImage(BackendServer.Req r) {
        Row i = db.remove("service_image", r.get("service_image_id"));
        if (i == null) return fail("Image not found");
        return ok("Image deleted successfully").with("result_image", db.where("service_image", "service_id", i.s("service_id")));
    }

    private Row deleteService(BackendServer.Req r) {
        String id = r.get("service_id");
        if (db.remove("service", id) == null) return fail("Service not found");
        db.removeWhere("service_image", "service_id", id);
        db.removeWhere("offer", "service_id", id);
        return ok("Service deleted successfully");
    }

    /** A salon's services, each with its pictures and its offers (only those running today when current). */
    static List<Row> services(Store db, String salonId, boolean current) {
        List<Row> l = new ArrayList<>();
        for (Row s : db.where("service", "salon_id", salonId)) l.add(service(db, s, current));
        return l;
    }

    private static Row service(Store db, Row s, boolean current) {
        List<Row> offers = new ArrayList<>();
        for (Row o : db.where("offer", "service_id", s.s("service_id"))) if (!current || running(o)) offers.add(o);
        return s.copy().with("service_image", db.where("service_image", "service_id", s.s("service_id"))).with("offer", offers);
    }

    /** Offer dates are dd/MM/yyyy (AppManager.getDateDialog); an unreadable date does not limit the offer. */
    private static boolean running(Row o) {
        LocalDate today = LocalDate.now();
        return !day(o.s("start_date"), today).isAfter(today) && !day(o.s("end_date"), today).isBefore(today);
    }

    private static LocalDate day(String d, LocalDate otherwise) {
        try {
            return LocalDate.parse(d, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private Row addGallery(BackendServer.Req r) {
        String id = r.get("salon_id");
        if (db.get("salon", id) == null) return fail("Salon not found");
        List<String> files = r.files("salon_image[]");
        files.addAll(r.files("salon_image"));
        if (files.isEmpty()) return fail("Please select an image");
        for (String f : files)
            db.add("salon_image", "salon_image_id", new Row().with("salon_id", id).with("salon_image", f)
                    .with("default_status", db.where("salon_image", "salon_id", id).isEmpty() ? "1" : "0"));
        return ok("Images added successfully").with("result_image", db.where("salon_image", "salon_id", id));
    }

    private Row deleteGallery(BackendServer.Req r) {
        Row i = db.get("salon_image", r.get("salon_image_id"));
        if (i == null || !i.s("salon_id").equals(r.get("salon_id"))) return fail("Image not found");
        db.remove("salon_image", i.s("salon_image_id"));
        return ok("Image deleted successfully").with("result_image", db.where("salon_image", "salon_id", r.get("salon_id")));
    }

    /**
     * client/salon_list and client/searchItems: salons matching name (salon or owner), within distance_filter km (default 50;
     * the search does not limit distance), gender_filter "1" = men's salons, salon_open_filter "1" = open now; sort_filter
     * "1" by name, "3" nearest, else best rated; pages of 10 from start. With the running offers of all matches and live adverts.
     * A salon list that matches nothing is refused (success "0"), as its callers read it; the search answers an empty list.
     */
    private Row salons(BackendServer.Req r, String lat, String lng, boolean near) {
        double max = number(r.get("distance_filter"));
        if (!near || Double.isNaN(max)) max = near ? 50 : Double.MAX_VALUE;
        String name = r.get("name").toLowerCase();
        List<Row> l = new ArrayList<>();
        for (Row s : db.all("salon")) {
            Row v = Accounts.salonInfo(db, s, lat, lng);
            if ((double) v.get("distance") > max) continue;
            if (!(s.s("salon_name") + "\n" + s.s("full_name")).toLowerCase().contains(name)) continue;
            if (r.get("gender_filter").equals("1") && !s.s("gender").matches("(?i)male|1")) continue;
            if (r.get("salon_open_filter").equals("1") && !v.s("store_status").equals("open")) continue;
            l.add(v);
        }
        String sort = r.get("sort_filter");
        l.sort(sort.equals("1") ? Comparator.comparing((Row v) -> v.s("salon_name").toLowerCase())
                : sort.equals("3") ? Comparator.comparing((Row v) -> (Double) v.get("distance"))
                : Comparator.comparing((Row v) -> -((Number) v.get("avg_rating")).doubleValue()));
        if (near && l.isEmpty()) return fail("No salon found");
        List<Row> offers = offers(l);
        return ok(l.isEmpty() ? "No salon found" : "Salon list").with("salon_count", String.valueOf(l.size()))
                .with("salon_list", page(l, r)).with("offer_count", String.valueOf(offers.size())).with("offer_list", offers)
                .with("advertisement_list", Payments.adverts(db, null));
    }

    /** client/offer_list: the running offers of salons within distance_filter km (default 50); all, or pages of 10 when start is sent. */
    private Row offerList(BackendServer.Req r) {
        double max = number(r.get("distance_filter"));
        List<Row> l = new ArrayList<>();
        for (Row s : db.all("salon")) {
            Row v = Accounts.salonInfo(db, s, r.get("latitude"), r.get("longitude"));
            if ((double) v.get("distance") <= (Double.isNaN(max) ? 50 : max)) l.add(v);
        }
        List<Row> offers = offers(l);
        return ok(offers.isEmpty() ? "No offer found" : "Offers").with("offer_count", String.valueOf(offers.size()))
                .with("offer_list", r.has("start") ? page(offers, r) : offers).with("salon_list", new ArrayList<>()).with("advertisement_list", new ArrayList<>());
    }

    private static List<Row> page(List<Row> l, BackendServer.Req r) {
        double st = number(r.get("start"));
        int start = Double.isNaN(st) || st < 0 ? 0 : (int) st;
        return new ArrayList<>(l.subList(Math.min(start, l.size()), Math.min(start + PAGE, l.size())));
    }

    /** The running offers of the given salons (salonInfo rows), as the client's offer cards read them. */
    @SuppressWarnings("unchecked")
    private List<Row> offers(List<Row> salons) {
        List<Row> l = new ArrayList<>();
        for (Row v : salons)
            for (Row s : services(db, v.s("salon_id"), true))
                for (Row o : (List<Row>) s.get("offer")) {
                    double cost = number(s.s("service_cost")), pct = number(o.s("amount"));
                    l.add(new Row().with("offer_id", o.s("offer_id")).with("service_id", s.s("service_id")).with("salon_id", v.s("salon_id"))
                            .with("salon_name", v.s("salon_name")).with("service_name", s.s("service_name"))
                            .with("serveice_discription", s.s("descprition")).with("service_cost", s.s("service_cost"))
                            .with("offer_amount", String.valueOf(Math.round(cost * (100 - (Double.isNaN(pct) ? 0 : pct))) / 100.0))
                            .with("discount_percent", o.s("discount_percent")).with("discription", o.s("discription"))
                            .with("type", o.s("type")).with("offer_name", o.s("offer_name")).with("offer_start_date", o.s("start_date"))
                            .with("offer_end_date", o.s("end_date")).with("background_image", v.s("background_image"))
                            .with("distance", v.get("distance")).with("salon_rating", v.get("avg_rating")));
                }
        return l;
    }
}

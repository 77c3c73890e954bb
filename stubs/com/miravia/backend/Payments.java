/*
 * Stand-in for the Miravia app's REST backend (not part of this project): plans, checkouts, subscriptions and adverts.
 * Also the payment provider's status call (GET status?resourcePath=/v1/checkouts/{id}/payment): a checkout is unpaid
 * unless a test marks it paid with BackendServer.markPaid(id); nothing on HTTP can.
 */
package com.miravia.backend;

import com.miravia.backend.Store.Row;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.miravia.backend.BackendServer.fail;
import static com.miravia.backend.BackendServer.ok;

class Payments {
    private final Store db;

    Payments(BackendServer srv) {
        db = srv.store;
        srv.on("subscription_plan_list", r -> ok("Subscription plans").with("subscription_plan_list", db.all("sub_plan")));
        srv.on("advertisement_plan_list", r -> ok("Advertisement plans").with("advertisement_plan_list", db.all("ad_plan")));
        srv.on("key_generate_request", this::checkout);
        srv.on("status", this::status);
        srv.on("add_subscription", this::subscribe);
        srv.on("add_advertisement", this::advertise);
    }

    private Row checkout(BackendServer.Req r) {
        if (Double.isNaN(Accounts.number(r.get("amount")))) return fail("Amount is required");
        Row c = db.add("checkout", "id", new Row().with("id", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                .with("amount", r.get("amount")).with("currency", r.get("currency")).with("paymentType", r.get("paymentType"))
                .with("merchantTransactionId", r.get("merchantTransactionId")).with("email", r.get("email")).with("paid", "0"));
        return ok("Checkout created").with("id", c.s("id"));
    }

    private Row status(BackendServer.Req r) {
        Matcher m = Pattern.compile("/checkouts/([^/]+)/payment").matcher(r.get("resourcePath"));
        Row c = m.find() ? db.get("checkout", m.group(1)) : null;
        return new Row().with("paymentResult", c != null && c.s("paid").equals("1") ? "OK" : "NOK");
    }

    /**
     * A plan paid through a checkout of the salon's (merchantTransactionId = salon_id) runs for its duration (months of 30
     * days), after any subscription still running. Each paid checkout buys one subscription.
     */
    private Row subscribe(BackendServer.Req r) {
        Row plan = db.get("sub_plan", r.get("plan_id"));
        if (db.get("salon", r.get("salon_id")) == null || plan == null) return fail("Salon or plan not found");
        Row paid = null;
        for (Row c : db.where("checkout", "merchantTransactionId", r.get("salon_id"))) if (c.s("paid").equals("1")) paid = c;
        if (paid == null || !r.get("pay_status").equals("paid")) return fail("Payment not completed");
        paid.put("paid", "used");
        LocalDateTime start = LocalDateTime.now();
        for (Row s : db.where("subscription", "salon_id", r.get("salon_id"))) {
            LocalDateTime end = LocalDateTime.parse(s.s("end"), Store.STAMP);
            if (end.isAfter(start)) start = end;
        }
        int days = (int) Accounts.number(plan.s("duration")) * 30;
        db.add("subscription", "subscription_id", new Row().with("salon_id", r.get("salon_id")).with("plan_id", plan.s("subscription_plan_id"))
                .with("amount", r.get("amount")).with("pay_status", "paid").with("start", start.format(Store.STAMP))
                .with("end", start.plusDays(days).format(Store.STAMP)));
        return ok("Subscription added successfully");
    }

    private Row advertise(BackendServer.Req r) {
        if (db.get("salon", r.get("salon_id")) == null) return fail("Salon not found");
        String image = r.file("image");
        if (image == null) return fail("Please select a banner image");
        int days = (int) Accounts.number(r.get("day"));
        if (days <= 0) return fail("Please select the number of days");
        Row a = db.add("advert", "advertisement_id", new Row().with("salon_id", r.get("salon_id")).with("title", r.get("title"))
                .with("descpription", r.get("descpription")).with("image", image).with("thumb_image", image).with("status", "1")
                .with("service_id", r.get("service_id")).with("created_at", Store.now())
                .with("expiry", LocalDateTime.now().plusDays(days).format(Store.STAMP)));
        return ok("Advertisement added successfully").with("advertisementinfo", Collections.singletonList(a));
    }

    /** Whole days left on the salon's paid subscriptions (0 when none runs). */
    static int subscriptionDays(Store db, String salonId) {
        long s = 0;
        for (Row r : db.where("subscription", "salon_id", salonId))
            s = Math.max(s, Duration.between(LocalDateTime.now(), LocalDateTime.parse(r.s("end"), Store.STAMP)).getSeconds());
        return (int) ((s + 86399) / 86400);
    }

    /** The live adverts of one salon, or of all salons when salonId is null. */
    static List<Row> adverts(Store db, String salonId) {
        List<Row> l = new ArrayList<>();
        String now = Store.now();
        for (Row a : db.all("advert"))
            if ((salonId == null || a.s("salon_id").equals(salonId)) && a.s("expiry").compareTo(now) > 0) l.add(a);
        return l;
    }
}

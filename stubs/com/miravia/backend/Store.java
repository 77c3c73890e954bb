/*
 * Stand-in for the Miravia app's REST backend (not part of this project): its in-memory data.
 * Tables of rows keyed by id; one id counter for all tables, so a salon id never equals a client id.
 * Seeds only what the app reads and never creates: categories, subscription and advert plans, FAQ/privacy/terms texts.
 */
package com.miravia.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** A record; its keys are the JSON names the app reads. */
    public static class Row extends LinkedHashMap<String, Object> {
        public String s(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }

        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        public Row copy(String... drop) {
            Row r = new Row();
            r.putAll(this);
            for (String k : drop) r.remove(k);
            return r;
        }
    }

    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, Map<String, Row>> tables = new HashMap<>();
    private final Map<String, String> idKeys = new HashMap<>();
    private int next = 1;

    Store() {
        String[] cats = {"Haircut", "Beard", "Hair colouring", "Skin care", "Nails", "Makeup"};
        for (String c : cats) add("category", "category_id", new Row().with("name", c));
        Object[][] subs = {{"Monthly", "شهري", "99", "1", "Month", "شهر", "One month of subscription"},
                {"Quarterly", "ربع سنوي", "249", "3", "Months", "أشهر", "Three months of subscription"},
                {"Yearly", "سنوي", "899", "12", "Months", "شهرا", "Twelve months of subscription"}};
        for (Object[] p : subs)
            add("sub_plan", "subscription_plan_id", new Row().with("name", p[0]).with("name_arabic", p[1]).with("price", p[2])
                    .with("duration", p[3]).with("duration_type", p[4]).with("duration_type_arabic", p[5])
                    .with("description", p[6]).with("image", ""));
        String[][] ads = {{"7", "50"}, {"15", "90"}, {"30", "150"}};
        for (String[] a : ads)
            add("ad_plan", "advertisement_id", new Row().with("days", a[0]).with("max_limit", "5").with("price", a[1]).with("status", "1"));
        add("content", "id", new Row().with("id", "faq").with("data", "How do I book? Choose a salon, a service, a barber and a time, then book.\n"
                + "Can I cancel? A booking can be deleted while the salon has not answered it."));
        add("content", "id", new Row().with("id", "privacy").with("data", "Miravia keeps your name, contact details, position and bookings "
                + "only to run your bookings, and shares them only with the salons you book."));
        add("content", "id", new Row().with("id", "terms").with("data", "By using Miravia you agree to give true details, to keep the "
                + "bookings you make and to pay salons for the services they give."));
    }

    /** Adds a row under a new id (or its own id when it already holds idKey) and answers it. */
    public Row add(String table, String idKey, Row r) {
        idKeys.put(table, idKey);
        if (r.s(idKey).isEmpty()) r.put(idKey, String.valueOf(next++));
        tables.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(r.s(idKey), r);
        return r;
    }

    public Row get(String table, String id) {
        Map<String, Row> t = tables.get(table);
        return t == null || id == null ? null : t.get(id);
    }

    public List<Row> all(String table) {
        Map<String, Row> t = tables.get(table);
        return t == null ? new ArrayList<>() : new ArrayList<>(t.values());
    }

    /** Rows whose key equals value. */
    public List<Row> where(String table, String key, String value) {
        List<Row> l = new ArrayList<>();
        for (Row r : all(table)) if (r.s(key).equals(value)) l.add(r);
        return l;
    }

    public Row remove(String table, String id) {
        Map<String, Row> t = tables.get(table);
        return t == null ? null : t.remove(id);
    }

    public void removeWhere(String table, String key, String value) {
        for (Row r : where(table, key, value)) remove(table, r.s(idKeys.get(table)));
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}

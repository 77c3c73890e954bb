/*
 * Stand-in for the Miravia app's REST backend (not part of this project): static content and contact messages.
 * FAQ, privacy policy and terms texts (seeded in Store) answer in "data"; contact-us messages are kept in table "contact".
 */
package com.miravia.backend;

import com.miravia.backend.Store.Row;

import static com.miravia.backend.BackendServer.fail;
import static com.miravia.backend.BackendServer.ok;

class Content {
    private final Store db;

    Content(BackendServer srv) {
        db = srv.store;
        srv.on("api/get_faq", r -> text("faq"));
        srv.on("api/get_privacy_policy", r -> text("privacy"));
        srv.on("api/get_terms_condition", r -> text("terms"));
        srv.on("client/contactUs", r -> contact(r, "client"));
        srv.on("salon/contactUs", r -> contact(r, "salon"));
    }

    private Row text(String id) {
        return ok("").with("data", db.get("content", id).s("data"));
    }

    private Row contact(BackendServer.Req r, String table) {
        if (db.get(table, r.get(table + "_id")) == null) return fail("Account not found");
        if (!r.has("message")) return fail("Please enter your message");
        Row m = new Row();
        m.putAll(r.p);
        db.add("contact", "contact_id", m.with("from", table).with("created_at", Store.now()));
        return ok("Thank you for contacting us, we will get back to you soon");
    }
}

/*
 * Stand-in for the Miravia app's REST backend (not part of this project): the salons' catalogue.
 * Categories, barbers, services with pictures and offers, salon galleries, and the client's salon and offer lists.
 */
package com.miravia.backend;

import com.miravia.backend.Store.Row;

import java.util.ArrayList;
import java.util.List;

import static com.miravia.backend.BackendServer.fail;
import static com.miravia.backend.BackendServer.ok;

class Catalogue {
    private final BackendServer srv;
    private final Store db;

    Catalogue(BackendServer srv) {
        this.srv = srv;
        db = srv.store;
        srv.on("category_list", r -> {
            List<Row> l = new ArrayList<>();
            for (Row c : db.all("category")) l.add(c.copy().with("check_status", false));
            return ok("Categories").with("category_list", l);
        });
    }
}

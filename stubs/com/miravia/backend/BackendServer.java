/*
 * Stand-in for the Miravia app's REST backend, which is not part of this project and cannot be had.
 * Server core: HTTP on 127.0.0.1 (JDK com.sun.net.httpserver), routing, form / multipart / JSON request parsing,
 * the Authorization check, uploaded files served back at absolute URLs, and the JSON envelope.
 * Endpoints live in Accounts, Catalogue, Bookings, Payments and Content; the data in Store.
 * Run alone: java -cp target/classes:<gson jar> com.miravia.backend.BackendServer 8080
 */
package com.miravia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miravia.backend.Store.Row;
import com.miravia.utils.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One endpoint: reads the request, answers the JSON body. */
    public interface Handler {
        Row handle(Req r);
    }

    /** A request's text fields (form, multipart, JSON body or query) and its uploaded files (as URLs on this server). */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, List<String>> files = new HashMap<>();

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        public boolean has(String key) {
            return !get(key).isEmpty();
        }

        public List<String> files(String key) {
            List<String> l = files.get(key);
            return l == null ? new ArrayList<>() : l;
        }

        public String file(String key) {
            List<String> l = files(key);
            return l.isEmpty() ? null : l.get(0);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final HttpServer http;
    private final String key;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public BackendServer(int port) throws IOException {
        this(port, Constant.Authorization);
    }

    public BackendServer(int port, String key) throws IOException {
        this.key = key;
        new Accounts(this);
        new Catalogue(this);
        new Bookings(this);
        new Payments(this);
        new Content(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Marks a checkout paid: only a test's own call does this, nothing in the app or on HTTP can. */
    public void markPaid(String checkoutId) {
        synchronized (store) {
            store.get("checkout", checkoutId).put("paid", "1");
        }
    }

    /** The id of the latest checkout that key_generate_request made (null if none); all are in store table "checkout". */
    public String lastCheckoutId() {
        synchronized (store) {
            List<Row> l = store.all("checkout");
            return l.isEmpty() ? null : l.get(l.size() - 1).s("id");
        }
    }

    /** Runs an endpoint in-process as an HTTP call with the app's key would (files: field → content), and answers its JSON. */
    public JsonObject call(String path, Map<String, String> params, Map<String, byte[]> files) {
        Req r = new Req();
        r.p.putAll(params);
        for (Entry<String, byte[]> f : files.entrySet())
            r.files.computeIfAbsent(f.getKey(), k -> new ArrayList<>()).add(saveFile(f.getKey().replace("[]", "") + ".png", f.getValue()));
        return GSON.toJsonTree(run(path, r, key)).getAsJsonObject();
    }

    static Row ok(String message) {
        return new Row().with("success", "1").with("message", message);
    }

    static Row fail(String message) {
        return new Row().with("success", "0").with("message", message);
    }

    /** Any path ending in a registered one reaches it: /app/salon/login, /app/login, /app/client/login, /status. */
    private Row run(String path, Req r, String auth) {
        String p = path.replaceAll("^/+|/+$", "");
        while (!routes.containsKey(p) && p.contains("/")) p = p.substring(p.indexOf('/') + 1);
        Handler h = routes.get(p);
        if (h == null) return fail("Unknown endpoint " + path);
        if (!p.equals("status") && !key.equals(auth)) return fail("Unauthorized");
        synchronized (store) {
            try {
                return h.handle(r);
            } catch (RuntimeException e) {
                return fail("Error: " + e);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("/files/")) {
            synchronized (store) {
                out = files.get(path.substring(7));
            }
            if (out == null) { out = new byte[0]; code = 404; }
            type = "application/octet-stream";
        } else {
            Req r = new Req();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form(ex.getRequestURI().getRawQuery(), r);
            if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
            else if (ct.contains("json")) json(new String(body, StandardCharsets.UTF_8), r);
            else form(new String(body, StandardCharsets.UTF_8), r);
            out = GSON.toJson(run(path, r, ex.getRequestHeaders().getFirst("Authorization"))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void json(String s, Req r) {
        if (s.trim().isEmpty()) return;
        for (Entry<String, JsonElement> e : GSON.fromJson(s, JsonObject.class).entrySet()) {
            JsonElement v = e.getValue();
            r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null || name.isEmpty()) continue;
            if (file == null) r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            else if (!file.isEmpty() && bytes.length > 0) r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(saveFile(file, bytes));
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Keeps a file and answers its absolute URL on this server. */
    public String saveFile(String name, byte[] data) {
        synchronized (store) {
            String n = files.size() + 1 + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(n, data);
            return url() + "files/" + n;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Miravia backend stand-in on " + s.url() + " (client base " + s.url() + "app/, salon base "
                + s.url() + "app/salon/, payment base " + s.url() + ")");
    }
}

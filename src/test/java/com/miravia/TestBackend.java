package com.miravia;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.miravia.backend.BackendServer;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for the whole test run, and accounts on it signed in as the sign-in screens store them. */
public class TestBackend {
    /** A 1x1 PNG, for pictures a test puts on the server. */
    public static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
    /**
     * Sunday first. These names fill each "day" of a time_schedule.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static BackendServer server;
    private static HttpServer relay;
    /**
     * Volatile because the relay's thread reads it while the test thread sets it.
     */
    private static volatile String failure;
    /**
     * Static for the whole run and never reset, so emails, phone numbers and salon names stay
     * unique across tests.
     */
    private static int accounts;

    /**
     * Starts the server once per run (127.0.0.1, free port) and points Constant's client, salon and payment bases at it;
     * the relay passes calls on again.
     */
    public static synchronized BackendServer server() {
        // Only one server per run. Port 0 takes any free port.
        if (server == null) {
            try {
                server = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Every call clears the failure mode and points the app back at the server directly, so
        // any later server() or start() undoes failCalls and holdCalls.
        failure = null;
        pointAt(server.url());
        return server;
    }

    /** Constant's client, salon and payment bases on this root URL. */
    private static void pointAt(String root) {
        Constant.BASE_URL_CLIENT = root + "app/";
        // The socket base lives under app/salon/, and payments use the bare root.
        Constant.Socket_Url = root + "app/salon/";
        Constant.BASE_URL_PAYMENT_TEST = root;
    }

    /** Points the app at a relay that passes its calls on to the server (server() points it back at the server). */
    public static synchronized void viaRelay() {
        server();
        if (relay == null) {
            try {
                relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            relay.createContext("/", TestBackend::relay);
            relay.start();
        }
        // Only the bases change. The server keeps running and the relay still forwards to it.
        pointAt("http://127.0.0.1:" + relay.getAddress().getPort() + "/");
    }

    /**
     * Makes the calls through the relay (and the app's next calls) fail until server(): with httpError the relay answers
     * 404 with no body, else it closes the connection unanswered.
     */
    public static void failCalls(boolean httpError) {
        viaRelay();
        failure = httpError ? "http" : "network";
    }

    /** Holds the calls through the relay (and the app's next calls) until server() lets them pass on. */
    public static void holdCalls() {
        viaRelay();
        failure = "hold";
    }

    private static void relay(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        // Polls every 10 ms. The relay has no executor of its own, so a held call blocks every
        // other call through it.
        while ("hold".equals(failure)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        if (failure != null) {
            // -1 sends the status with no body. The "network" mode closes before any headers, so
            // the app sees a dropped connection.
            if (failure.equals("http")) ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        // The request URI starts with "/" and server.url() ends with one, so one slash is cut.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI().toString().substring(1)).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        // Only these two headers are forwarded; all others are dropped.
        for (String h : new String[]{"Content-Type", "Authorization"})
            if (ex.getRequestHeaders().containsKey(h)) c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
        if (body.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        // An error status from the server makes getInputStream throw, and the exchange then goes
        // unanswered.
        byte[] out = c.getInputStream().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", c.getContentType());
        // An empty body is sent as -1 (no body), because a length of 0 would start a chunked
        // response.
        ex.sendResponseHeaders(c.getResponseCode(), out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Calls an endpoint by its APIInterface path with key, value, key, value...; answers its JSON. */
    public static JsonObject call(String path, String... keyValues) {
        return server().call(path, map(keyValues), Collections.emptyMap());
    }

    /** As call, with a PNG picture in the file field fileField (e.g. "salon_image[]", "service_image[]", "image"). */
    public static JsonObject upload(String path, String fileField, String... keyValues) {
        return server().call(path, map(keyValues), Collections.singletonMap(fileField, PNG));
    }

    /**
     * Signs a new salon up (unique email, password "secret", Riyadh, categories 1 and 2, open every day 00:00-23:59) and
     * answers its login answer; keyValues override the sign-up fields.
     */
    public static JsonObject newSalon(String... keyValues) {
        StringBuilder week = new StringBuilder();
        // Builds [{"day":"Sunday","start_time":"00:00","end_time":"23:59"},...] for all seven
        // days.
        for (String d : DAYS) week.append(week.length() == 0 ? "[" : ",").append("{\"day\":\"").append(d).append("\",\"start_time\":\"00:00\",\"end_time\":\"23:59\"}");
        return account("", "salon", map("salon_name", "Salon " + (accounts + 1), "category", "1,2", "specification", "Haircuts",
                "working_hour", "9", "time_schedule", week + "]"), keyValues);
    }

    /** Signs a new client up (unique email, password "secret", in Riyadh near the default salons) and answers its login answer. */
    public static JsonObject newClient(String... keyValues) {
        return account("client/", "client", map(), keyValues);
    }

    private static JsonObject account(String prefix, String kind, Map<String, String> fields, String[] keyValues) {
        Map<String, String> m = map("full_name", kind + " user", "email", kind + (++accounts) + "@test.example", "password", "secret",
                "country_code", "966", "phone_number", "50000000" + accounts, "latitude", "24.7136", "longitude", "46.6753",
                "location", "Riyadh", "gender", "male");
        // Later puts win: the defaults first, then the salon fields, then the caller's overrides.
        m.putAll(fields);
        m.putAll(map(keyValues));
        JsonObject signup = server().call(prefix + "signup", m, Collections.emptyMap());
        // success is compared as the string "1". Any other answer throws with the full JSON.
        if (!signup.get("success").getAsString().equals("1")) throw new IllegalStateException(signup.toString());
        return call(prefix + "login", "email", m.get("email"), "password", m.get("password"));
    }

    /** Stores a login answer as the sign-in screens do (user_data, user_type) and answers it. */
    public static JsonObject signIn(Context context, JsonObject login) {
        // A salon login carries saloninfo, and anything else is read as a client.
        JsonObject info = login.has("saloninfo") ? login.getAsJsonObject("saloninfo") : login.getAsJsonObject("clientinfo");
        SharedPreference.setDataInSharedPreference(context, "user_data", login.toString());
        SharedPreference.setDataInSharedPreference(context, "user_type", info.get("account_type").getAsString());
        return login;
    }

    /** Gives the salon the monthly plan (id 7) as the app buys it: a checkout of the salon's, paid by this test. */
    public static void subscribe(String salonId) {
        // The salon id is the merchant transaction id. The checkout id from key_generate_request
        // is marked paid before the plan is added.
        server().markPaid(call("key_generate_request", "amount", "99", "currency", "SAR", "paymentType", "DB",
                "merchantTransactionId", salonId).get("id").getAsString());
        call("add_subscription", "salon_id", salonId, "plan_id", "7", "amount", "99", "pay_status", "paid");
    }

    /** The salon_id or client_id of a login answer. */
    public static String id(JsonObject login) {
        return login.has("saloninfo") ? login.getAsJsonObject("saloninfo").get("salon_id").getAsString()
                : login.getAsJsonObject("clientinfo").get("client_id").getAsString();
    }

    /** Waits (bounded) for the backend's answer to reach the screen: sleeps and runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of 30 ms (about 9 s of sleep), each followed by running the main
        // looper; then the assert fails the test if the condition is still false.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        // A trailing key without a value is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }
}

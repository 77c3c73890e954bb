/*
 * Exercises the client's flows: sign-up and sign-in from the splash screen, and `HomeActivity`'s
 * home, map, search, bookings and profile tabs, drawer, offline snackbar and exit prompt. Each
 * test seeds `TestBackend` with clients, salons, services, bookings or ratings through its call
 * helpers, signs a client in where needed and builds the screen. It then drives views with the
 * `TestScreens` helpers and polls with `waitFor` for the asynchronous answers. `failCalls`,
 * `holdCalls` and `viaRelay` switch how the backend answers, and a later `server()` call is what
 * each test uses to get normal answers back. `@Before` also places the device at a fixed location,
 * which the sign-up check reads back.
 */
package com.miravia.client.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.SplashActivity;
import com.miravia.TestBackend;
import com.miravia.backend.Store;
import com.miravia.client.fragment.ForgotPassFragment;
import com.miravia.client.fragment.SignInFragment;
import com.miravia.utils.AppManager;
import com.miravia.utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* The client's jobs from the start screen or the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ClientJobsTest {
    /**
     * The Robolectric application, shared by the tests for system services, permissions, popups
     * and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceInRiyadh() {
        // Puts the backend back to answering normally before each test, because tests leave it
        // failing or switched.
        TestBackend.server();
        // Sets the default device location; tests that need salons elsewhere call `deviceAt`
        // again.
        deviceAt(24.1, 46.2);
    }

    private static void idle(Duration d) {
        // Runs main-looper tasks due within d and advances the clock by d; with `Duration.ZERO`
        // only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The start: client, male, then sign in or sign up; answers the client's sign-up screen it opens. */
    private SignupActivity fromStart(int signInOrUp) {
        SplashActivity splash = start(SplashActivity.class);
        // Taps client, then male, then the chosen button, in that order, on the splash screen.
        for (int id : new int[]{R.id.btn_client, R.id.btn_male, signInOrUp}) tap(splash, id);
        // Builds `SignupActivity` from the intent the splash started, so any extras set by the
        // taps reach it.
        return Robolectric.buildActivity(SignupActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
    }

    private HomeActivity home(JsonObject login) {
        // Stores the login before `HomeActivity` is built, so the screen opens as that client.
        TestBackend.signIn(app, login);
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    /** A bottom-bar tab: past the bar's 1 s guard, then its double-click interval. */
    private static void tab(HomeActivity h, int id) {
        // Two seconds clears the bar's 1 s guard, and the 300 ms after the tap passes the
        // double-click interval, so the next tab tap counts as a single click.
        idle(Duration.ofSeconds(2));
        tap(h, id);
        idle(Duration.ofMillis(300));
    }

    private static String salon(String name, double lat, double lng, String... more) {
        // Places the name and coordinates first, then any extra pairs; for example,
        // `salon("Birch", 11, 11.009, "gender", "female")` gives eight entries, with gender and
        // female last.
        String[] kv = new String[more.length + 6];
        System.arraycopy(new String[]{"salon_name", name, "latitude", "" + lat, "longitude", "" + lng}, 0, kv, 0, 6);
        System.arraycopy(more, 0, kv, 6, more.length);
        return TestBackend.id(TestBackend.newSalon(kv));
    }

    private static String book(String salonId, String clientId, String home) {
        // Creates a service named Cut costing 50 for the salon, whose id is needed for the
        // booking.
        String service = TestBackend.call("addServices", "salon_id", salonId, "service_name", "Cut", "service_cost", "50")
                .getAsJsonObject("serviceinfo").get("service_id").getAsString();
        // Books today at 10:00 AM in dd/MM/yyyy form and returns the booking id; in the bookings
        // test a home value of "1" shows as a home booking and "2" as a salon booking.
        return TestBackend.call("client/addBook", "salon_id", salonId, "client_id", clientId, "service_id", service, "home_status", home,
                "booking_address", "Olaya", "book_dateTime", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 10:00 AM")
                .get("booking_id").getAsString();
    }

    @Test
    public void signUpFromTheStart() {
        SignupActivity a = fromStart(R.id.btn_sign_up);
        type(a, R.id.ed_name, "Nora");
        // An address without an @ must give the email_error on the field and keep the screen from
        // moving on.
        type(a, R.id.ed_email, "nora.example");
        type(a, R.id.ed_pass, "secret1");
        tap(a, R.id.btn_next);
        assertEquals(a.getString(R.string.email_error), ((EditText) a.findViewById(R.id.ed_email)).getError());
        // `nanoTime` keeps the email unique, so the later store lookup finds exactly this client.
        String email = "nora" + System.nanoTime() + "@mail-2.test.example";
        type(a, R.id.ed_email, email);
        tap(a, R.id.btn_next);
        assertEquals(a.getString(R.string.accept_term_condition), ShadowToast.getTextOfLatestToast());
        // Opens the terms through the link in the fragment currently in frame_container and agrees
        // in the dialog that shows.
        a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.txt_con).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        takePhoto(a, a.findViewById(R.id.img_select));
        TestBackend.viaRelay();
        tap(a, R.id.btn_next);
        type(a, R.id.ed_email_mobile, "501234567");
        // no code sent yet: none is right
        type(a, R.id.ed_send_code, "1234");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.valid_code), ((EditText) a.findViewById(R.id.ed_send_code)).getError());
        // The first send fails with the Server Issue toast, and once the backend answers normally
        // a second send reports the code as sent.
        TestBackend.failCalls(true);
        tap(a, R.id.send_code);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tap(a, R.id.send_code);
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // 1111 is refused; 1234 is the code accepted later in this test.
        type(a, R.id.ed_send_code, "1111");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.valid_code), ((EditText) a.findViewById(R.id.ed_send_code)).getError());
        // the code verifies the number it was sent to, not one typed since
        type(a, R.id.ed_email_mobile, "501234568");
        type(a, R.id.ed_send_code, "1234");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.valid_code), ((EditText) a.findViewById(R.id.ed_send_code)).getError());
        type(a, R.id.ed_email_mobile, "501234567");
        type(a, R.id.ed_send_code, "1234");
        // `failCalls(false)` gives a different failure: the app's please_try_again toast, with the
        // latest dialog no longer showing afterwards.
        TestBackend.failCalls(false);
        tap(a, R.id.btn_submit);
        waitFor(() -> a.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With `failCalls(true)` the same submit gives Server Issue instead; only the third,
        // normal submit goes through to `SignInFragment`.
        TestBackend.failCalls(true);
        tap(a, R.id.btn_submit);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tap(a, R.id.btn_submit);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SignInFragment);
        // The stored row must carry the typed name, country code 966 with the verified number, the
        // `@Before` device location and the gender tapped in `fromStart`.
        Store.Row u = TestBackend.server().store.where("client", "email", email).get(0);
        assertEquals("Nora 966 501234567 24.1 46.2 male", String.join(" ", u.s("full_name"), u.s("country_code"), u.s("phone_number"),
                u.s("latitude"), u.s("longitude"), u.s("gender")));
        assertTrue(u.s("profile_image").endsWith(".jpg"));
    }

    @Test
    public void signInAndForgotPassword() {
        // The email is read back from the created client, so the test types exactly what the
        // backend stored.
        String email = TestBackend.newClient("full_name", "Sara", "email", "sara" + System.nanoTime() + "@Mail-2.example.co")
                .getAsJsonObject("clientinfo").get("email").getAsString();
        SignupActivity a = fromStart(R.id.btn_sign_in);
        tap(a, R.id.txt_forgot_pass);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ForgotPassFragment);
        type(a, R.id.ed_email, email);
        tap(a, R.id.btn_send);
        // The reset request must answer with its toast before the sign-in fields are used.
        waitFor(() -> "Password reset instructions have been sent to your email".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the main-thread work already queued before the sign-in fields are typed into.
        idle(Duration.ZERO);
        type(a, R.id.ed_email, email);
        type(a, R.id.ed_pass, "wrong");
        tap(a, R.id.btn_next);
        waitFor(() -> "username or password is invalid".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password only toasts; the screen stays open for another try.
        assertFalse(a.isFinishing());
        type(a, R.id.ed_pass, "secret");
        tap(a, R.id.btn_next);
        waitFor(a::isFinishing);
        // Builds the home screen from the intent that sign-in started and checks that it greets
        // the signed-in client by name.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Sara", text(h, R.id.txt_user_name));
    }

    @Test
    public void homeTabListsNearbySalonsOffersAdvertsAndFilters() {
        // The English name of tomorrow's weekday, so Dune's only schedule entry is for a day other
        // than today.
        String tomorrow = LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        // At latitude 11 a degree of longitude is about 109 km, so Cedar, Birch and Dune lie about
        // 1 km from (11, 11), Aspen about 4.9 km and Alpha about 30.6 km.
        salon("Cedar", 11, 11.009);
        salon("Alpha", 11, 11.28);
        salon("Birch", 11, 11.009, "gender", "female");
        salon("Dune", 11, 11.009, "time_schedule", "[{\"day\":\"" + tomorrow + "\",\"start_time\":\"00:00\",\"end_time\":\"23:59\"}]");
        String aspen = salon("Aspen", 11, 11.045);
        // One offer on Aspen's service, which makes the offers count read 1.
        TestBackend.call("addServices", "salon_id", aspen, "service_name", "Trim", "service_cost", "40", "offer",
                "[{\"offer_name\":\"Deal\",\"amount\":\"10\",\"start_date\":\"01/01/2020\",\"end_date\":\"31/12/2099\"}]");
        // The banner is checked against every advert in the store, not only this one.
        TestBackend.upload("add_advertisement", "image", "salon_id", aspen, "day", "7", "title", "Ad");
        // Moves the device beside the seeded salons before the client signs in.
        deviceAt(11, 11);
        JsonObject login = TestBackend.newClient("latitude", "11", "longitude", "11");
        HomeActivity h = home(login);
        String seeAll = h.getString(R.string.see_all) + " ";
        // All five salons are counted first.
        waitFor(() -> text(h, R.id.txt_see_all).equals(seeAll + 5));
        assertEquals(seeAll + 1, text(h, R.id.tv_offer_see_all));
        assertEquals(TestBackend.server().store.all("advert").size(), ((ViewPager) h.findViewById(R.id.pager)).getAdapter().getCount());

        // Timer threads alive before filtering, compared again once the filter is applied.
        long turning = timers();
        tap(h, R.id.img_filter);
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        // Open now drops Dune, men drops Birch, and by name sorts; a distance of 20 drops Alpha,
        // leaving Cedar and Aspen, two salons with Aspen first.
        for (int id : new int[]{R.id.open_switch_comtact, R.id.men_switch_comtact, R.id.tv_by_name}) filter.findViewById(id).performClick();
        ((SeekBar) filter.findViewById(R.id.seekbar_dist)).setProgress(20);
        filter.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> text(h, R.id.txt_see_all).equals(seeAll + 2));
        // the banner's pages are turned by one timer, not one more per list
        waitFor(() -> timers() == turning);
        RecyclerView list = h.findViewById(R.id.recycler1);
        assertEquals("Aspen", text(row(list, 0), R.id.txt_name));

        // no salon that near: the cards and their count go
        tap(h, R.id.img_filter);
        filter = shadowOf(app).getLatestPopupWindow().getContentView();
        ((SeekBar) filter.findViewById(R.id.seekbar_dist)).setProgress(0);
        filter.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> h.findViewById(R.id.tv_no_salon_found).getVisibility() == View.VISIBLE);
        assertNull(list.getAdapter());
        assertEquals(View.GONE, h.findViewById(R.id.txt_see_all).getVisibility());

        // the server failing: no salon found, with a message
        TestBackend.failCalls(true);
        HomeActivity failed = home(login);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_no_salon_found).getVisibility());
        // left before the salons come
        TestBackend.holdCalls();
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        left.pause().stop().destroy();
        TestBackend.server();
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    /** The timers running in the app (a Timer's thread is named Timer-N). */
    private static long timers() {
        // Counts live threads whose names start with "Timer-".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void mapTabShowsSalonsAndBooksFromTheCarousel() {
        // Maple and Oak lie 0.01 and 0.02 degree east of the client's location at (12, 12).
        String maple = salon("Maple", 12, 12.01), oak = salon("Oak", 12, 12.02);
        HomeActivity h = home(TestBackend.newClient("latitude", "12", "longitude", "12"));
        tab(h, R.id.ll_location);
        RecyclerView carousel = h.findViewById(R.id.dsv_salon_list);
        waitFor(() -> carousel.getAdapter() != null && carousel.getChildCount() > 0);
        assertEquals(2, carousel.getAdapter().getItemCount());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) h.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle(Duration.ZERO);
        // Three markers: the device's place plus the two salons.
        assertEquals(3, map[0].getMarkers().size());
        // Clicks Oak's marker, picked by its longitude of 12.02.
        for (Marker m : map[0].getMarkers()) if (m.getPosition().longitude == 12.02) map[0].clickMarker(m);
        idle(Duration.ofSeconds(1));
        // After the click the card under the carousel's centre is at adapter position 1, Oak's.
        assertEquals(1, carousel.getChildAdapterPosition(carousel.findChildViewUnder(carousel.getWidth() / 2f, carousel.getHeight() / 2f)));
        // the tapped card is booked, not the centred one
        carousel.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent booking = shadowOf(h).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("LocationFragment", booking.getStringExtra("from_calling"));
        // The booked salon is handed over through `AppManager`, and it must be Maple, the tapped
        // card.
        assertEquals(maple, AppManager.getInstant().getSearchSaloneList().salonId);

        EditText search = h.findViewById(R.id.auto_search);
        // Searching with an empty field sets field_required on it and does not search.
        tap(h, R.id.search2);
        assertEquals(h.getString(R.string.field_required), search.getError());
        // The lowercase query still finds Maple.
        search.setText("maple");
        tap(h, R.id.search2);
        waitFor(() -> carousel.getAdapter().getItemCount() == 1);
        idle(Duration.ZERO);
        carousel.getChildAt(0).performClick();
        assertEquals(maple, AppManager.getInstant().getSearchSaloneList().salonId);
        // the device's place and the one salon found: the last search's markers are gone
        assertEquals(2, map[0].getMarkers().size());
        search.setText("zzz");
        tap(h, R.id.search2);
        waitFor(() -> carousel.getAdapter() == null);
        // A search with no match clears the adapter and leaves only the device's marker.
        assertEquals(1, map[0].getMarkers().size());

        // without the location permission the map still searches
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity noLocation = home(TestBackend.newClient("latitude", "12", "longitude", "12"));
        tab(noLocation, R.id.ll_location);
        type(noLocation, R.id.auto_search, "oak");
        tap(noLocation, R.id.search2);
        RecyclerView found = noLocation.findViewById(R.id.dsv_salon_list);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void searchTabFindsSalonsByName() {
        // Willowmere is 0.1 degree of longitude east of the client's location at (13, 14).
        salon("Willowmere", 13, 14.1);
        HomeActivity h = home(TestBackend.newClient("latitude", "13", "longitude", "14"));
        TestBackend.viaRelay();
        tab(h, R.id.ll_search);
        EditText query = h.findViewById(R.id.edt_search);
        // Done with an empty query sets add_value_search and does not search.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(h.getString(R.string.add_value_search), query.getError());
        query.setText("willowm");
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView list = h.findViewById(R.id.recyclerSearch);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Willowmere", text(list.getChildAt(0), R.id.txt_name));
        // 0.1 degree of longitude at latitude 13 is 10.8 km
        assertEquals(10.8, Double.parseDouble(text(list.getChildAt(0), R.id.txt_dis)), 0.1);
        // the search button measures from the device, 0.2 degree further
        deviceAt(13, 14.3);
        // The device now sits at longitude 14.3, 0.2 degree from Willowmere, so about 108.5 km per
        // degree gives 21.6 km.
        tap(h, R.id.rel_ll_search);
        waitFor(() -> Math.abs(Double.parseDouble(text(row(list, 0), R.id.txt_dis)) - 21.6) < 0.1);
        // A failed search shows the empty screen and removes the adapter, the same as a query with
        // no match.
        TestBackend.failCalls(true);
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> h.findViewById(R.id.ll_empty_screen).getVisibility() == View.VISIBLE && list.getAdapter() == null);
        TestBackend.server();
        query.setText("no such salon");
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> h.findViewById(R.id.ll_empty_screen).getVisibility() == View.VISIBLE && list.getAdapter() == null);
    }

    @Test
    public void bookingsTabListsFiltersAndDeletes() {
        String salonId = salon("Booked", 24.7, 46.7);
        JsonObject login = TestBackend.newClient();
        String client = TestBackend.id(login);
        // The oldest booking is a home booking ("1") and is accepted through status 1.
        String accepted = book(salonId, client, "1");
        TestBackend.call("accept_reject_booking", "booking_id", accepted, "status", "1");
        // Two salon bookings follow; the newer one, kept as pending, is the one deleted later.
        book(salonId, client, "2");
        String pending = book(salonId, client, "2");
        HomeActivity h = home(login);
        TestBackend.viaRelay();
        tab(h, R.id.ll_my_books);
        RecyclerView list = h.findViewById(R.id.rv_my_current_booking);
        // Three rows, newest first, so row 0 is the pending salon booking and row 2 the accepted
        // home booking.
        waitFor(() -> list.getChildCount() == 3);
        View newest = row(list, 0), oldest = row(list, 2);
        // The newest row shows the service, its cost with the currency string, the salon name and
        // the salon-booking label.
        assertEquals("Cut|50" + h.getString(R.string.sar) + "|Booked|" + h.getString(R.string.salon_booking) + "|",
                texts(newest, R.id.txt_service, R.id.txt_currency, R.id.txt_salon_name, R.id.txt_booking_type));
        // A pending booking offers the more menu, while the accepted one shows the accept marker.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.img_more_icon).getVisibility());
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.txt_accept).getVisibility());
        assertEquals(h.getString(R.string.home_booking), text(oldest, R.id.txt_booking_type));

        tap(h, R.id.img_filter);
        // Ticking salon booking and applying leaves the two salon bookings.
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_salon_booking).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // the server failing: a delete is refused with a message
        TestBackend.failCalls(true);
        // The first item of the row's popup menu deletes, and with calls failing it only toasts
        // Server Issue.
        row(list, 0).findViewById(R.id.img_more_icon).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        row(list, 0).findViewById(R.id.img_more_icon).performClick();
        menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        waitFor(() -> "Booking deleted successfully".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 1);
        // Row 0, the newest booking, is the pending one, and it is gone from the store.
        assertNull(TestBackend.server().store.get("booking", pending));

        // no booking, then the server failing: the empty screen
        HomeActivity none = home(TestBackend.newClient());
        tab(none, R.id.ll_my_books);
        waitFor(() -> none.findViewById(R.id.ll_empty_screen).getVisibility() == View.VISIBLE);
        // A failed bookings load on the first home screen also ends on the empty screen.
        TestBackend.failCalls(true);
        tab(h, R.id.ll_my_books);
        waitFor(() -> h.findViewById(R.id.ll_empty_screen).getVisibility() == View.VISIBLE);
        TestBackend.server();
        // The empty screen's confirm button opens the salon list.
        tap(none, R.id.btn_confirm);
        assertEquals(AllSalonList.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTabShowsCountsAndOpensTheEditor() {
        String salonId = salon("Rated", 24.7, 46.7);
        JsonObject login = TestBackend.newClient("full_name", "Lina");
        String client = TestBackend.id(login);
        // One booking and one rating give the order and rate counts of 1 checked below.
        book(salonId, client, "2");
        TestBackend.call("client/addRating", "salon_id", salonId, "client_id", client, "rating", "4", "review", "Good");
        HomeActivity h = home(login);
        // The first profile load fails with a toast; switching to home and back loads it again.
        TestBackend.failCalls(true);
        tab(h, R.id.ll_profile);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tab(h, R.id.ll_home);
        tab(h, R.id.ll_profile);
        waitFor(() -> text(h, R.id.tv_order_count).equals("1"));
        assertEquals("1", text(h, R.id.tv_rates_count));
        assertEquals("Lina", text(h, R.id.txt_name));
        // The number is shown after the 966 country code.
        assertEquals("966 " + login.getAsJsonObject("clientinfo").get("phone_number").getAsString(), text(h, R.id.txt_client_mob_no));
        assertEquals(View.VISIBLE, h.findViewById(R.id.profile_header).getVisibility());
        tap(h, R.id.tv_edit);
        assertEquals(ActivityClientEditProfile.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ar-h1000dp")
    public void drawerBadgeSettingsAndLogout() {
        String salonId = salon("Notifier", 24.7, 46.7);
        JsonObject login = TestBackend.newClient();
        String client = TestBackend.id(login);
        TestBackend.call("accept_reject_booking", "booking_id", book(salonId, client, "2"), "status", "1");
        // the server out of reach: the drawer still lists its rows, and a failed logout frees the screen
        TestBackend.failCalls(false);
        ListView offline = home(login).findViewById(R.id.listView);
        waitFor(() -> offline.getAdapter() != null && offline.getChildCount() > 5);
        offline.getChildAt(5).findViewById(R.id.linear_home).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestBackend.server();
        HomeActivity h = home(login);
        ListView drawer = h.findViewById(R.id.listView);
        // rows after the header: home, notification, profile, setting, logout
        waitFor(() -> drawer.getAdapter() != null && drawer.getChildCount() > 2);
        // The badge counts the one accepted booking.
        TextView badge = drawer.getChildAt(2).findViewById(R.id.txt_notification);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        drawer.getChildAt(2).findViewById(R.id.linear_home).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        idle(Duration.ZERO);
        // Opening notifications hides the badge once queued work runs.
        assertEquals(View.GONE, drawer.getChildAt(2).findViewById(R.id.txt_notification).getVisibility());

        // Row 4 opens settings and names `HomeActivity` as the caller.
        drawer.getChildAt(4).findViewById(R.id.linear_home).performClick();
        Intent settings = shadowOf(h).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName() + " HomeActivity", settings.getComponent().getClassName() + " " + settings.getStringExtra("From_Activity"));

        // Gives the client a device token, so logout's blanking of it can be seen.
        TestBackend.server().store.get("client", client).put("android_token", "device");
        drawer.getChildAt(5).findViewById(R.id.linear_home).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "Logout successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Logout blanks the token, removes user_data and returns to the splash screen.
        assertEquals("", TestBackend.server().store.get("client", client).s("android_token"));
        assertNull(SharedPreference.getSharedPrefData(app, "user_data"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineSnackbarAndLeavingFromHome() {
        HomeActivity h = home(TestBackend.newClient());
        // Sets no active network and broadcasts the connectivity change; half a second later the
        // snackbar shows network_failure.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ofMillis(500));
        TextView snack = h.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(h.getString(R.string.network_failure), snack.getText().toString());
        assertTrue(snack.isShown());

        // Back asks before leaving; cancelling the question keeps the screen open, and the
        // positive button finishes it.
        h.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(h.getString(R.string.areyou_sure_to_exit), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // the question put aside, back asks it again
        ask.cancel();
        h.onBackPressed();
        assertFalse(h.isFinishing());
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        click(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(h.isFinishing());
    }
}

/*
 * Robolectric tests that drive the salon owner's side of the app through its real screens:
 * sign-up, sign-in, forgotten password, home tiles, adverts, drawer, profile, profile editing and
 * settings. fromStart walks the splash choices and returns the sign-up screen, while signedIn
 * prepares a signed-in salon through TestBackend so home() can start HomeActivity directly. next
 * and fromDrawer turn a started intent into a built activity, so a test can move from screen to
 * screen. Many steps first set TestBackend.failCalls(true) to check the "Server Issue" toast and
 * then call TestBackend.server() for the success path. The tests then read the stored record back
 * with TestBackend.call and compare '|'-joined strings built by fields and names.
 */
package com.miravia.salon.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.SplashActivity;
import com.miravia.TestBackend;
import com.miravia.client.activity.AboutActivity;
import com.miravia.client.activity.ActivityChangePassCl;
import com.miravia.client.activity.ContactusActivity;
import com.miravia.client.activity.FaqActivity;
import com.miravia.client.activity.LanguageActivity;
import com.miravia.client.activity.PrivacyActivity;
import com.miravia.client.activity.TermsConditionActivity;
import com.miravia.client.googlemap.EditLocationActivity;
import com.miravia.salon.fragment.FragmentSalonHome;
import com.miravia.salon.fragment.FragmentSignIn;
import com.miravia.salon.fragment.MobileVerificationFragmentDialog;
import com.miravia.utils.AppManager;
import com.miravia.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* The salon owner's jobs from the start screen or from the home screen of a signed-in salon, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalonJobsTest {
    /**
     * Shared by every test for permissions, string lookups and the signed-in user kept by
     * AppManager and shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for from to start this screen (passing over what earlier steps started) and builds it from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-element array lets the lambda keep the match, because captured locals must be
        // effectively final.
        Intent[] started = {null};
        waitFor(() -> {
            // Each poll pops one started intent and drops it unless it targets the wanted class,
            // so screens started by earlier steps are skipped. Once a match is found it is reused
            // instead of popping more.
            Intent i = started[0] == null ? shadowOf(from).getNextStartedActivity() : started[0];
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) started[0] = i;
            return started[0] != null;
        });
        // setup() runs the activity through create, start and resume to visible, using the intent
        // that was actually sent.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Clicks a view and answers the intent of the screen it started. */
    private static Intent opens(Activity a, View v) {
        click(v);
        // getNextStartedActivity consumes the intent, and returns null if the click started no
        // screen.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The start as a male salon owner picks it, then sign in or sign up. */
    private SalonSignUpActivity fromStart(int signInOrUp) {
        // The permission is granted before the splash starts, so the splash runs with location
        // access already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = start(SplashActivity.class);
        idle();
        // The taps follow the splash's order: user type salon, then male, then the sign-in or
        // sign-up button passed in.
        for (int id : new int[]{R.id.btn_salon, R.id.btn_male, signInOrUp}) tap(splash, id);
        TestBackend.viaRelay();
        return next(splash, SalonSignUpActivity.class);
    }

    /**
     * Searches the activity's support fragments for the first instance of kind and returns its
     * root view. The AssertionError names the class, so a missing dialog fails the test with a
     * clear message.
     */
    private static View dialog(FragmentActivity a, Class<? extends DialogFragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    /**
     * Clicking the field opens a TimePickerDialog, taken as the latest dialog. The hour is set
     * with minute 0 and confirmed with the positive button, so hour 9 is later stored as 09:00:00.
     */
    private static void pickTime(View field, int hour) {
        click(field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private JsonObject salon(String salonId) {
        // Reads the stored salon record, not the app's cached copy, so assertions check what the
        // server saved.
        return TestBackend.call("salon_detail", "salon_id", salonId).getAsJsonObject("saloninfo");
    }

    /**
     * Appends each value followed by '|', so keys a and b give "a|b|". A missing key makes Gson's
     * get return null, and getAsString then throws.
     */
    private static String fields(JsonObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(o.get(k).getAsString()).append('|');
        return s.toString();
    }

    private static String names(JsonArray rows, String key) {
        StringBuilder s = new StringBuilder();
        // Works like fields, but takes one key from every row of an array, for example
        // "Haircut|Nails|" for two category rows.
        for (int i = 0; i < rows.size(); i++) s.append(rows.get(i).getAsJsonObject().get(key).getAsString()).append('|');
        return s.toString();
    }

    private String signedIn(String... keyValues) {
        // Creates a salon from the key/value pairs, signs it in for this app and returns its id.
        // The sign-in is what lets HomeActivity start without going through the splash.
        return TestBackend.id(TestBackend.signIn(app, TestBackend.newSalon(keyValues)));
    }

    /** The home screen once the salon's details have come. */
    private static HomeActivity shown(HomeActivity home) {
        // The subscription label gets text only once the details response has been bound, so a
        // non-empty label marks the home as loaded.
        waitFor(() -> home.findViewById(R.id.tv_subscribe_list) != null && text(home, R.id.tv_subscribe_list).length() > 0);
        return home;
    }

    private static HomeActivity home() {
        return shown(start(HomeActivity.class));
    }

    /** Opens the drawer and answers the view of a row (0 is the header). */
    private static View drawerRow(HomeActivity home, int position) {
        // Row 0 of the drawer list is the header, so menu entries start at position 1.
        tap(home, R.id.img_nav_menu);
        return row(home.findViewById(R.id.listView), position);
    }

    /** Taps a drawer row; answers the screen it started, if any. */
    private static Intent drawerTap(HomeActivity home, int position) {
        ListView rows = home.findViewById(R.id.listView);
        // performItemClick is given the row view, its position, and an id equal to the position.
        rows.performItemClick(drawerRow(home, position), position, position);
        // Lets the main looper run the click handlers before the started intent is read.
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T fromDrawer(HomeActivity home, int position, Class<T> screen) {
        Intent intent = drawerTap(home, position);
        // The target class is checked before the activity is built, so a wrong drawer row fails
        // here and not inside setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void signUpFromTheStartThenSignIn() {
        // The device location set here appears later as the saved latitude and longitude.
        deviceAt(24.7136, 46.6753);
        SalonSignUpActivity a = fromStart(R.id.btn_sign_up);
        type(a, R.id.ed_name, "Huda");
        type(a, R.id.ed_email, "huda@mail-2.salon.example");
        type(a, R.id.ed_pass, "secret1");
        // Next is tapped once with no photo and once before accepting the terms, to reach each
        // validation toast before the step can pass.
        tap(a, R.id.btn_next);
        assertEquals(app.getString(R.string.add_image), ShadowToast.getTextOfLatestToast());
        takePhoto(a, a.findViewById(R.id.img_select));
        tap(a, R.id.btn_next);
        assertEquals(app.getString(R.string.accept_term_condition), ShadowToast.getTextOfLatestToast());
        tap(a, R.id.tv_terms_privacy_policy);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        tap(a, R.id.btn_next);

        ListView categories = a.findViewById(R.id.list_category);
        // The categories load from the server, so the test waits for all six rows. Rows 0 and 4
        // are the ones later read back as Haircut and Nails.
        waitFor(() -> categories.getCount() == 6);
        click(row(categories, 0));
        click(row(categories, 4));
        type(a, R.id.ed_salon_name, "Huda Salon");
        tap(a, R.id.btn_next);

        type(a, R.id.ed_salon_specification, "Cuts and colours");
        type(a, R.id.ed_working_hours, "12");
        tap(a, R.id.tv_time_schedule);
        View schedule = dialog(a, com.miravia.salon.fragment.FragmentTimeSchedule.class);
        RecyclerView week = schedule.findViewById(R.id.rv_list_view);
        // Row 1 of the week is ticked and given 9 to 21. It is read back below as a single Monday
        // entry from 09:00:00 to 21:00:00.
        click(row(week, 1).findViewById(R.id.chk_day));
        pickTime(row(week, 1).findViewById(R.id.tv_open_time), 9);
        pickTime(row(week, 1).findViewById(R.id.tv_close_time), 21);
        click(schedule.findViewById(R.id.btn_done));
        tap(a, R.id.btn_next);

        type(a, R.id.ed_mobile, "501234567");
        // no code sent yet: none is right
        type(a, R.id.ed_code, "1234");
        tap(a, R.id.img_btn_submit);
        assertEquals(app.getString(R.string.wrong_verification_code), ((EditText) a.findViewById(R.id.ed_code)).getError().toString());
        // With calls failing, Send Code only shows "Server Issue". server() then restores normal
        // replies for the retry.
        TestBackend.failCalls(true);
        tap(a, R.id.txt_send_code);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tap(a, R.id.txt_send_code);
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // A code other than the one sent is rejected, and the error is set on the code field.
        type(a, R.id.ed_code, "4321");
        tap(a, R.id.img_btn_submit);
        assertEquals(app.getString(R.string.wrong_verification_code), ((EditText) a.findViewById(R.id.ed_code)).getError().toString());
        // the code verifies the number it was sent to, not one typed since
        type(a, R.id.ed_mobile, "501234568");
        type(a, R.id.ed_code, "1234");
        tap(a, R.id.img_btn_submit);
        // After the number is changed, submitting the right code still leaves the verified label
        // hidden. Only restoring the number the code was sent to shows it.
        assertEquals(View.GONE, a.findViewById(R.id.tv_verified).getVisibility());
        type(a, R.id.ed_mobile, "501234567");
        tap(a, R.id.img_btn_submit);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_verified).getVisibility());
        // A verified number still needs a working server to finish sign-up. The final success
        // swaps the sign-in fragment into the container.
        TestBackend.failCalls(true);
        tap(a, R.id.img_btn_submit);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tap(a, R.id.img_btn_submit);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSignIn);

        // Logs in through the backend to read what sign-up stored, including the default country
        // code 966 and the gender chosen on the splash.
        JsonObject login = TestBackend.call("login", "email", "huda@mail-2.salon.example", "password", "secret1"), s = login.getAsJsonObject("saloninfo");
        assertEquals("Huda|Huda Salon|Cuts and colours|12|966|501234567|24.7136|46.6753|male|", fields(s, "full_name", "salon_name",
                "specification", "working_hour", "country_code", "phone_number", "latitude", "longitude", "gender"));
        assertEquals("Haircut|Nails|", names(s.getAsJsonArray("category"), "name"));
        assertEquals("Monday|", names(s.getAsJsonArray("time_schedule"), "day"));
        assertEquals("09:00:00|21:00:00|", fields(s.getAsJsonArray("time_schedule").get(0).getAsJsonObject(), "start_time", "end_time"));
        assertTrue(s.get("profile_image").getAsString().startsWith("http"));
        type(a, R.id.ed_email, "huda@mail-2.salon.example");
        type(a, R.id.ed_password, "secret1");
        tap(a, R.id.img_btn_next);
        // Signing in through the screen must reach the home and store the same salon id as the
        // backend login.
        next(a, HomeActivity.class);
        assertEquals(TestBackend.id(login), AppManager.getInstant().getSignInUser(app).saloninfo.salonId);
    }

    @Test
    public void signInOpensTheHomeWithCountsDaysAndAdverts() {
        // The email keeps its mixed case, and sign-in below types it exactly the same way.
        String id = TestBackend.id(TestBackend.newSalon("email", "nour@Mail-2.salon.example"));
        // Two barbers, one subscription and one seven-day advert give the home values asserted at
        // the end.
        for (String barber : new String[]{"Omar", "Ali"}) TestBackend.call("addBarber", "salon_id", id, "full_name", barber);
        TestBackend.subscribe(id);
        TestBackend.upload("add_advertisement", "image", "salon_id", id, "day", "7");
        SalonSignUpActivity a = fromStart(R.id.btn_sign_in);
        type(a, R.id.ed_email, "nour@Mail-2.salon.example");
        type(a, R.id.ed_password, "wrong");
        TestBackend.failCalls(true);
        tap(a, R.id.img_btn_next);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tap(a, R.id.img_btn_next);
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // peekNextStartedActivity does not consume the intent, and null proves a wrong password
        // starts no screen.
        assertNull(shadowOf(a).peekNextStartedActivity());
        // This is the password under which the salon made by newSalon signs in.
        type(a, R.id.ed_password, "secret");
        tap(a, R.id.img_btn_next);
        HomeActivity home = shown(next(a, HomeActivity.class));
        // Expects two barbers, no orders, no rates and the subscription label.
        assertEquals("2|0|0|30 Day|", texts(home, R.id.tv_barbers_value, R.id.tv_order_value, R.id.tv_rates_value, R.id.tv_subscribe_list));
        // The one uploaded advert fills one pager page, so the not-found label is hidden.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.tv_adv_not_found).getVisibility());
    }

    @Test
    public void forgotPasswordFromSignIn() {
        TestBackend.newSalon("email", "lina@salon.example");
        SalonSignUpActivity a = fromStart(R.id.btn_sign_in);
        // The forgot-password link replaces the sign-in form in the same activity, so the same
        // email field id is typed into.
        tap(a, R.id.tv_forgot_pws);
        type(a, R.id.ed_email, "nobody@salon.example");
        TestBackend.failCalls(true);
        tap(a, R.id.btn_send);
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        tap(a, R.id.btn_send);
        // An unknown address yields its own toast. Only the registered address returns to the
        // sign-in fragment.
        waitFor(() -> "Email not registered".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.ed_email, "lina@salon.example");
        tap(a, R.id.btn_send);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSignIn);
        assertEquals("Password reset instructions have been sent to your email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        signedIn();
        HomeActivity home = home();
        RecyclerView tiles = home.findViewById(R.id.rv_access_list);
        // without an advert subscription the advert tile offers the subscriptions
        Class<?>[] screens = {MyBookingActivity.class, ServiceActivity.class, BarbersActivity.class, RatesActivity.class,
                SubscriptionActivity.class, SubscriptionActivity.class};
        // Each tile is clicked in order and its intent checked. The target is then built so its
        // startup runs with that intent.
        for (int i = 0; i < screens.length; i++) {
            Intent intent = opens(home, row(tiles, i));
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void freeAdvertFromTheHomeWhileSubscribed() {
        String id = signedIn();
        TestBackend.subscribe(id);
        HomeActivity home = home();
        // The salon is subscribed but has no advert yet, so the not-found label shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_adv_not_found).getVisibility());
        // With an advert subscription, tile 4 opens AddOfferActivity instead of the subscriptions
        // screen.
        click(row(home.findViewById(R.id.rv_access_list), 4));
        AddOfferActivity a = next(home, AddOfferActivity.class);
        AppCompatSpinner days = a.findViewById(R.id.spinner_days);
        // The spinner gets its adapter only after its data arrives, so selecting earlier would
        // have no effect.
        waitFor(() -> days.getAdapter() != null);
        days.setSelection(1);
        idle();
        // Selection 1 must display this price.
        assertEquals("90 SAR", text(a, R.id.tv_price));
        tap(a, R.id.btn_send);
        // Sending without a banner only shows this toast and starts no screen.
        assertEquals("Please Add Banner", ShadowToast.getTextOfLatestToast());
        takePhoto(a, a.findViewById(R.id.img_upload));
        tap(a, R.id.btn_send);
        HomeActivity after = shown(next(a, HomeActivity.class));
        assertEquals(1, ((ViewPager) after.findViewById(R.id.pager)).getAdapter().getCount());
        JsonArray ads = TestBackend.call("salon_detail", "salon_id", id).getAsJsonArray("advertisement_list");
        assertEquals(1, ads.size());
        // LocalDate.toString gives yyyy-MM-dd, so the stored expiry must begin with the date 15
        // days from today.
        assertTrue(ads.get(0).getAsJsonObject().get("expiry").getAsString().startsWith(LocalDate.now().plusDays(15).toString()));
    }

    @Test
    public void drawerBadgeScreensAndLogOut() {
        String id = signedIn();
        // The barber and service ids are read from the add replies so the booking below can refer
        // to them.
        String barber = TestBackend.call("addBarber", "salon_id", id, "full_name", "Omar").getAsJsonObject("barberinfo").get("barber_id").getAsString();
        String service = TestBackend.call("addServices", "salon_id", id, "service_name", "Haircut", "service_cost", "50")
                .getAsJsonObject("serviceinfo").get("service_id").getAsString();
        // This single booking is what makes the drawer's notification badge read 1.
        TestBackend.call("client/addBook", "salon_id", id, "client_id", TestBackend.id(TestBackend.newClient()), "service_id", service,
                "barber_id", barber, "book_dateTime", "05/03/2030 02:30 PM", "total_amount", "50", "book_tax", "0", "home_status", "2");
        // the server out of reach: the home still opens
        TestBackend.failCalls(false);
        // Built with no intent, the home must still reach its home fragment while calls fail.
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> offline.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSalonHome);
        TestBackend.server();
        // left before the salon's details come
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).create();
        // Calls are held after create, so the details request is still pending when the activity
        // is paused, stopped and destroyed.
        TestBackend.holdCalls();
        HomeActivity leaving = left.start().resume().visible().get();
        waitFor(() -> leaving.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSalonHome);
        left.pause().stop().destroy();
        // Releasing the held calls lets the pending reply arrive after the screen is gone. The
        // test then waits for the latest dialog to close before going on.
        TestBackend.server();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        HomeActivity home = home();
        assertEquals("1", text(drawerRow(home, 2), R.id.txt_notification));
        assertEquals(NotificationActivity.class.getName(), drawerTap(home, 2).getComponent().getClassName());
        // Once the notifications screen has been opened, the badge on that row is hidden.
        assertEquals(View.GONE, drawerRow(home, 2).findViewById(R.id.txt_notification).getVisibility());
        assertEquals(ProfileActivity.class.getName(), drawerTap(home, 3).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), drawerTap(home, 4).getComponent().getClassName());
        Intent contact = drawerTap(home, 5);
        // Contact is opened with calling_from set to "Salon", checked together with the class name
        // in one string.
        assertEquals(ContactusActivity.class.getName() + " Salon", contact.getComponent().getClassName() + " " + contact.getStringExtra("calling_from"));

        // The log-out row starts no screen and opens a confirmation dialog. Its btn_delete
        // confirms.
        assertNull(drawerTap(home, 6));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        SplashActivity start = next(home, SplashActivity.class);
        // Logging out clears the stored user data and returns to the splash with the user-type
        // choice showing.
        assertNull(SharedPreference.getSharedPrefData(app, "user_data"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_user_type).getVisibility());
    }

    @Test
    public void profileShowsTheSalonAndItsGallery() {
        JsonObject login = TestBackend.signIn(app, TestBackend.newSalon("salon_name", "Rose Salon", "bio", "Since 1990"));
        String id = TestBackend.id(login);
        TestBackend.upload("addSalonBackgroundImage", "salon_image[]", "salon_id", id);
        ProfileActivity p = fromDrawer(home(), 3, ProfileActivity.class);
        RecyclerView gallery = p.findViewById(R.id.rv_images);
        waitFor(() -> gallery.getAdapter() != null);
        JsonObject s = login.getAsJsonObject("saloninfo");
        // Besides the values passed in, the expected string uses newSalon's defaults, with the
        // phone shown after the country code 966.
        assertEquals("Rose Salon|" + s.get("email").getAsString() + "|966 " + s.get("phone_number").getAsString() + "|Haircut,Beard|Riyadh|Since 1990|",
                texts(p, R.id.tv_user_name, R.id.tv_user_email, R.id.tv_user_mobile, R.id.tv_type, R.id.tv_location, R.id.tv_bio));
        assertTrue(text(p, R.id.tv_working_hours).startsWith("Sunday\nMonday\n"));
        // One uploaded image plus a second row, which holds the add_image button used below.
        assertEquals(2, gallery.getAdapter().getItemCount());

        // Adding a photo raises the count to 3, and removing row 0 brings it back to 2. The server
        // then holds one image whose name ends in .jpg.
        takePhoto(p, row(gallery, 1).findViewById(R.id.add_image));
        waitFor(() -> gallery.getAdapter().getItemCount() == 3);
        click(row(gallery, 0).findViewById(R.id.removeItem));
        waitFor(() -> gallery.getAdapter().getItemCount() == 2);
        JsonArray left = TestBackend.call("showSalonBackgroundImage", "salon_id", id).getAsJsonArray("result_image");
        assertEquals(1, left.size());
        assertTrue(left.get(0).getAsJsonObject().get("salon_image").getAsString().endsWith(".jpg"));
    }

    /** From the home: drawer, profile, edit; waits for the categories. */
    private EditProfileActivity editProfile() {
        ProfileActivity p = fromDrawer(home(), 3, ProfileActivity.class);
        waitFor(() -> text(p, R.id.tv_user_name).length() > 0);
        tap(p, R.id.tv_sign_up);
        EditProfileActivity e = next(p, EditProfileActivity.class);
        // The editor loads the categories behind a dialog. Waiting for it to close keeps later
        // taps from reaching a half-filled form.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return e;
    }

    @Test
    public void editProfileSavesEveryChangeAndKeepsTheSchedule() {
        String id = signedIn();
        String photo = salon(id).get("profile_image").getAsString();
        EditProfileActivity e = editProfile();
        type(e, R.id.ed_name, "Reem");
        type(e, R.id.ed_salon_name, "Reem Studio");
        tap(e, R.id.tv_category);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.list_category);
        StringBuilder ticked = new StringBuilder();
        // Each category row is a CheckBox. The first two come ticked, matching the salon's stored
        // categories.
        for (int i = 0; i < 6; i++) ticked.append(((CheckBox) row(categories, i)).isChecked()).append('|');
        assertEquals("true|true|false|false|false|false|", ticked.toString());
        // Unticking row 0 and ticking row 4 gives the Beard,Nails selection asserted later.
        click(row(categories, 0));
        click(row(categories, 4));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_add));
        tap(e, R.id.ll_time_shedule);
        View schedule = dialog(e, com.miravia.salon.fragment.FragmentTimeSchedule.class);
        // Toggling row 5 leaves the six days asserted after the save.
        click(row(schedule.findViewById(R.id.rv_list_view), 5).findViewById(R.id.chk_day));
        click(schedule.findViewById(R.id.btn_done));
        tap(e, R.id.ed_location);
        // peek leaves the request queued, so getNext can consume it for receiveResult. The result
        // passes latitude, longitude and location as strings.
        assertEquals(EditLocationActivity.class.getName(), shadowOf(e).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("latitude", "21.4858").putExtra("longitude", "39.1925").putExtra("location", "Jeddah"));
        takePhoto(e, e.findViewById(R.id.icon_camera));

        TestBackend.viaRelay();
        tap(e, R.id.ed_mobile);
        View phone = dialog(e, MobileVerificationFragmentDialog.class);
        click(phone.findViewById(R.id.ccp));
        // Item 1 of the country picker's list sets the code shown as +971.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(phone, R.id.ed_mobile, "551112222");
        TestBackend.failCalls(true);
        click(phone.findViewById(R.id.txt_send_code));
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        click(phone.findViewById(R.id.txt_send_code));
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // the code verifies the number it was sent to, not one typed since
        type(phone, R.id.ed_mobile, "551113333");
        type(phone, R.id.ed_code, "1234");
        click(phone.findViewById(R.id.img_btn_submit));
        assertEquals(app.getString(R.string.wrong_verification_code), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ed_mobile, "551112222");
        // With the right number restored, a different code is still refused, and only the sent
        // code 1234 is accepted.
        type(phone, R.id.ed_code, "0000");
        click(phone.findViewById(R.id.img_btn_submit));
        assertEquals(app.getString(R.string.wrong_verification_code), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ed_code, "1234");
        click(phone.findViewById(R.id.img_btn_submit));
        // After verification the editor shows the new code, the number and the edited categories
        // together.
        assertEquals("+971|551112222|Beard,Nails|", texts(e, R.id.tv_mobile_coutry_code, R.id.ed_mobile, R.id.tv_category));

        tap(e, R.id.tv_sign_up);
        next(e, HomeActivity.class);
        JsonObject s = salon(id);
        assertEquals("Reem|Reem Studio|971|551112222|21.4858|39.1925|Jeddah|", fields(s, "full_name", "salon_name", "country_code",
                "phone_number", "latitude", "longitude", "location"));
        assertEquals("Beard|Nails|", names(s.getAsJsonArray("category"), "name"));
        assertEquals("Sunday|Monday|Tuesday|Wednesday|Thursday|Saturday|", names(s.getAsJsonArray("time_schedule"), "day"));
        // The camera photo replaced the profile image, so the stored URL must differ from the one
        // read before editing.
        assertNotEquals(photo, s.get("profile_image").getAsString());
        // The cached signed-in user is updated along with the server.
        assertEquals("Reem 971", AppManager.getInstant().getSignInUser(app).saloninfo.fullName + " " + AppManager.getInstant().getSignInUser(app).saloninfo.countryCode);

        // a save that does not touch the schedule keeps it
        EditProfileActivity again = editProfile();
        tap(again, R.id.tv_sign_up);
        next(again, HomeActivity.class);
        // The server and the cached user both still hold the six schedule days saved earlier.
        assertEquals(6, salon(id).getAsJsonArray("time_schedule").size());
        assertEquals(6, AppManager.getInstant().getSignInUser(app).saloninfo.timeSchedule.size());

        // a profile without a schedule opens in the editor too
        AppManager.getInstant().getModelSignUp().saloninfo.timeSchedule = null;
        // With the cached schedule set to null, the editor still starts and shows its placeholder
        // text.
        assertEquals("Add Start Time", text(start(EditProfileActivity.class), R.id.tv_time_schedule));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        signedIn();
        SettingActivity s = fromDrawer(home(), 4, SettingActivity.class);
        // rows and screens are matched by index. Each row must open the class at the same
        // position.
        int[] rows = {R.id.linear_lang, R.id.linear_faq, R.id.linear_about, R.id.linear_privacy_policy, R.id.linear_terms_service,
                R.id.linear_help, R.id.tv_change_pass};
        Class<?>[] screens = {LanguageActivity.class, FaqActivity.class, AboutActivity.class, PrivacyActivity.class,
                TermsConditionActivity.class, ContactusActivity.class, ActivityChangePassCl.class};
        StringBuilder extras = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            Intent intent = opens(s, s.findViewById(rows[i]));
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Collects whichever of the three extras each intent carries, in this key order.
            // Across all seven intents they must add up to exactly "Setting|Salon|Salon|".
            for (String k : new String[]{"from_calling", "calling_from", "call_method"}) if (intent.hasExtra(k)) extras.append(intent.getStringExtra(k)).append('|');
        }
        assertEquals("Setting|Salon|Salon|", extras.toString());
        // The notification row opens a dialog holding a push switch instead of starting a screen.
        tap(s, R.id.linear_notification);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.switch_push_notification) != null);
    }
}

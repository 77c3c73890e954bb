/*
 * Robolectric tests of the salon's booking side: the bookings list with pull-to-refresh and its
 * filter dialog, accepting and rejecting through a row's popup or a notification, the ratings
 * list, and the Arabic locale. Before each test a signed-in salon gets barber Omar and a 50 SAR
 * haircut that can be done at home, plus client Sara. book() creates bookings by calling the
 * client endpoint directly, while status() and clientNews() read the outcome back from the server,
 * so the screens' answers are checked where they are stored. Failure cases use failCalls(true),
 * and TestBackend.server() comes before each retry the test expects to succeed.
 */
package com.miravia.salon.activity;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalonBookingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by salon() before each test; book() uses all four.
     */
    private String salonId, clientId, barberId, serviceId;

    /** A signed-in salon with barber Omar and a 50 SAR haircut, and a client, Sara. */
    @Before
    public void salon() {
        salonId = TestBackend.id(TestBackend.signIn(app, TestBackend.newSalon()));
        barberId = TestBackend.call("addBarber", "salon_id", salonId, "full_name", "Omar").getAsJsonObject("barberinfo").get("barber_id").getAsString();
        serviceId = TestBackend.call("addServices", "salon_id", salonId, "service_name", "Haircut", "service_cost", "50", "home_status", "1")
                .getAsJsonObject("serviceinfo").get("service_id").getAsString();
        clientId = TestBackend.id(TestBackend.newClient("full_name", "Sara"));
    }

    /** Sara books the haircut as the client's booking form sends it: home_status "1" at home, "2" in the salon. */
    private String book(String home) {
        // The fixed "05/03/2030 02:30 PM" is shown by the list as "05.03.2030 | 14:30"; only a
        // home booking carries an address.
        return TestBackend.call("client/addBook", "salon_id", salonId, "client_id", clientId, "service_id", serviceId, "barber_id", barberId,
                "book_dateTime", "05/03/2030 02:30 PM", "total_amount", "50", "book_tax", "0.05", "home_status", home,
                "booking_latitude", "24.7", "booking_longitude", "46.6", "booking_address", home.equals("1") ? "Olaya St" : "").get("booking_id").getAsString();
    }

    /**
     * Finds the booking by id in the salon's list and returns its status, or null when absent; the
     * tests expect "0" before an answer, "1" after accepting and "2" after rejecting.
     */
    private String status(String bookingId) {
        for (JsonElement b : TestBackend.call("my_booking", "salon_id", salonId).getAsJsonArray("booking_detail"))
            if (b.getAsJsonObject().get("booking_id").getAsString().equals(bookingId)) return b.getAsJsonObject().get("status").getAsString();
        return null;
    }

    /**
     * Joins every message to the client, each followed by '|', in the server's order; the test
     * below expects the later rejection ahead of the earlier acceptance.
     */
    private String clientNews() {
        StringBuilder s = new StringBuilder();
        for (JsonElement n : TestBackend.call("client/notification_list", "client_id", clientId).getAsJsonArray("notification_list"))
            s.append(n.getAsJsonObject().get("message").getAsString()).append('|');
        return s.toString();
    }

    private static int count(RecyclerView list) {
        // No adapter yet counts as no rows, so polls can start before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps a booking's more icon and the popup item with this title. */
    private static void answer(RecyclerView list, int position, String title) {
        click(row(list, position).findViewById(R.id.img_more_icon));
        // The popup's items are read from the latest popup window's ListView; every item with a
        // matching title is clicked.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) items.performItemClick(null, i, i);
        idle();
    }

    /** Touches the screen at x from fromY to toY (a tap where they are the same), as a finger would. */
    private static void drag(MyBookingActivity a, int x, int fromY, int toY) {
        // Every event has the same timestamps; moves step 20 pixels, so from 10 to 400 they fall
        // at 30, 50, up to 390 before the final up at 400, and equal ends send only down and up, a
        // tap.
        long now = SystemClock.uptimeMillis();
        View screen = a.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int y = fromY + 20; y <= toY; y += 20)
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, toY, 0));
        // One second of main-looper time lets posted work and animations started by the gesture
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bookingsListedAndFilteredToHome() throws Exception {
        MyBookingActivity a = start(MyBookingActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_booking_list);
        View empty = a.findViewById(R.id.ll_empty_screen);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // booked meanwhile: a pull down on the empty screen lists them
        book("1");
        book("2");
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        // The pull starts 10 pixels inside the empty screen and drags 390 pixels down.
        drag(a, at[0] + 10, at[1] + 10, at[1] + 400);
        // the refresh starts when the spinner (the refresh layout's other child) ends its animation, which only a device's drawing ends
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        // The spinner is the refresh layout's child at index 1; View.onAnimationEnd is private,
        // hence the reflection.
        ended.invoke(((ViewGroup) a.findViewById(R.id.refresh_swipe_layout)).getChildAt(1));
        waitFor(() -> count(list) == 2);
        // Row 1 is the home booking, booked first, and row 0 the salon booking, so the list shows
        // the newest booking first.
        assertEquals("Haircut|50 SAR|Sara|Omar|Home Booking|05.03.2030 | 14:30|Olaya St|", texts(row(list, 1),
                R.id.txt_service, R.id.txt_currency, R.id.txt_name, R.id.tv_barber_name, R.id.tv_time, R.id.txt_open, R.id.txt_location));
        assertEquals("Salon Booking|", texts(row(list, 0), R.id.tv_time));

        tap(a, R.id.tv_sign_up);
        // tv_sign_up opens the filter as a dialog fragment, the activity's first fragment.
        View filter = ((DialogFragment) a.getSupportFragmentManager().getFragments().get(0)).getView();
        filter.findViewById(R.id.chk_home_booking).performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("Home Booking|", texts(row(list, 0), R.id.tv_time));

        // Today matches neither: the empty screen stands over the old row, which a tap no longer reaches
        tap(a, R.id.tv_sign_up);
        filter = ((DialogFragment) a.getSupportFragmentManager().getFragments().get(0)).getView();
        ((RadioGroup) filter.findViewById(R.id.rg_days)).getChildAt(0).performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.img_more_icon).getLocationInWindow(at);
        drag(a, at[0] + 1, at[1] + 1, at[1] + 1);
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void acceptOneBookingRejectAnother() {
        // Two salon bookings; the newest, second, is row 0, so answering row 0 changes second and
        // row 1 changes first.
        String first = book("2"), second = book("2");
        TestBackend.viaRelay();
        MyBookingActivity a = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_booking_list);
        waitFor(() -> count(list) == 2);
        // the server failing: the answer is refused with a message
        TestBackend.failCalls(true);
        answer(list, 0, "Accept");
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        // The refused accept leaves the booking pending.
        assertEquals("0", status(second));
        TestBackend.server();
        answer(list, 0, "Accept");
        waitFor(() -> "Booking accepted successfully".equals(ShadowToast.getTextOfLatestToast()) && "1".equals(status(second)));
        // Once accepted, the row hides its more icon, so it can no longer be answered.
        waitFor(() -> row(list, 0).findViewById(R.id.img_more_icon).getVisibility() == View.GONE);
        answer(list, 1, "Reject");
        waitFor(() -> "Booking rejected successfully".equals(ShadowToast.getTextOfLatestToast()) && "2".equals(status(first)));
        // Both answers reach the client as notifications, the rejection listed first.
        assertTrue(clientNews().matches("Your booking for Haircut at .* was rejected\\|Your booking for Haircut at .* was accepted\\|"));
    }

    @Test
    public void acceptFromTodaysNotification() {
        TextView none = start(NotificationActivity.class).findViewById(R.id.tv_blank_list);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        TestBackend.failCalls(true);
        // A screen built while calls fail shows the same blank message as one with no
        // notifications.
        TextView failed = Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.tv_blank_list);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);

        String booking = book("2");
        // A new booking leaves one unread notification for the salon.
        assertEquals("1", TestBackend.call("show_count", "salon_id", salonId).get("batch_count").getAsString());
        TestBackend.viaRelay();
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView today = a.findViewById(R.id.rv_notification_list);
        waitFor(() -> count(today) == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_today).getVisibility());
        assertEquals("Today|Sara|New booking request from Sara for Haircut|", texts(row(today, 0), R.id.txt_title, R.id.tv_sender_name, R.id.tv_notification));
        // Opening the screen marks it read, which the server reports as a count of "0".
        waitFor(() -> TestBackend.call("show_count", "salon_id", salonId).get("batch_count").getAsString().equals("0"));

        row(today, 0).findViewById(R.id.item_parent_layout).performClick();
        // Tapping the notification reveals its accept and delete buttons.
        assertEquals(View.VISIBLE, row(today, 0).findViewById(R.id.ll_layout_accept_delete).getVisibility());
        TestBackend.failCalls(true);
        row(today, 0).findViewById(R.id.btn_accept).performClick();
        // The failing accept must close the progress dialog, toast "Server Issue" and leave the
        // booking pending.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Server Issue", ShadowToast.getTextOfLatestToast());
        assertEquals("0", status(booking));
        TestBackend.server();
        row(today, 0).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> "Booking accepted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", status(booking));
    }

    @Test
    public void ratingsListedOrNone() {
        TextView none = start(RatesActivity.class).findViewById(R.id.no_data_found);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No rating found", none.getText().toString());
        TestBackend.failCalls(true);
        RatesActivity failed = Robolectric.buildActivity(RatesActivity.class).setup().get();
        // With calls failing, the progress dialog closes and the empty message shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.no_data_found).getVisibility());

        // A rating stored straight through the client endpoint, shown under Sara's name with its 4
        // stars.
        TestBackend.call("client/addRating", "salon_id", salonId, "client_id", clientId, "rating", "4", "review", "Fine cut");
        RecyclerView list = start(RatesActivity.class).findViewById(R.id.rv_rates_list);
        waitFor(() -> count(list) == 1);
        assertEquals("Sara|", texts(row(list, 0), R.id.tv_salon_name));
        assertEquals(4f, ((AppCompatRatingBar) row(list, 0).findViewById(R.id.rating_bar)).getRating(), 0f);
    }

    /** In Arabic the popup's reject (رفض) rejects, and notifications show their Arabic day. */
    @Test
    @Config(qualifiers = "ar")
    public void arabicRejectAndDay() {
        String booking = book("2");
        // The app's own language setting is also set to "ar", next to the test's Arabic resource
        // qualifier.
        SharedPreference.setDataInSharedPreference(app, "lang", "ar");
        RecyclerView list = start(MyBookingActivity.class).findViewById(R.id.rv_booking_list);
        waitFor(() -> count(list) == 1);
        answer(list, 0, "رفض");
        // Waits only until the booking leaves pending, so a wrong answer fails on the exact "2"
        // check below rather than on a timeout.
        waitFor(() -> !"0".equals(status(booking)));
        assertEquals("2", status(booking));
        assertTrue(clientNews().contains("rejected"));

        RecyclerView today = start(NotificationActivity.class).findViewById(R.id.rv_notification_list);
        waitFor(() -> count(today) == 1);
        assertEquals("اليوم|", texts(row(today, 0), R.id.txt_title));
    }
}

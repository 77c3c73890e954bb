/*
 * Drives the booking form against the test backend. open creates a new salon, barber, service and
 * signed-in client, sets the salon and its first barber on AppManager, and starts the form with a
 * from_calling value naming its caller. Each test picks a calendar day and a time slot and taps
 * book. It then reads the client's bookings back from the server, or checks the refusal toast and
 * that nothing was stored. ServiceFragment shows the barber in a spinner, BarberFragment as fixed
 * text.
 */
package com.miravia.client.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.client.model.SearchModel;
import com.miravia.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by the assertions, so each test calls open first.
     */
    private String salonId, clientId, barberId, serviceId;

    /** A salon with a barber and a 50 SAR service (home visits too), a signed-in client, and the form opened from `from`. */
    private BookingActivity open(String from, String... salonFields) {
        // salonFields override the sign-up fields; the refusal test uses them to narrow the
        // opening hours.
        salonId = TestBackend.id(TestBackend.newSalon(salonFields));
        barberId = TestBackend.call("addBarber", "salon_id", salonId, "full_name", "Omar").getAsJsonObject("barberinfo").get("barber_id").getAsString();
        serviceId = TestBackend.call("addServices", "salon_id", salonId, "service_name", "Haircut", "service_cost", "50", "home_status", "1")
                .getAsJsonObject("serviceinfo").get("service_id").getAsString();
        clientId = TestBackend.id(TestBackend.signIn(app, TestBackend.newClient()));
        // The salon detail is fetched as a client and turned into a SearchModel.SalonList with
        // Gson; it goes on AppManager before the form starts.
        JsonObject info = TestBackend.call("client/salon_detail", "salon_id", salonId, "latitude", "24.7", "longitude", "46.6").getAsJsonObject("saloninfo");
        SearchModel.SalonList salon = new Gson().fromJson(info, SearchModel.SalonList.class);
        AppManager.getInstant().setSearchSaloneList(salon);
        AppManager.getInstant().setSearchModelBarber(salon.barberList.get(0));
        final BookingActivity a = start(BookingActivity.class, "from_calling", from);
        // The service spinner gets its adapter once the backend's answer reaches the main thread,
        // so this waits for that answer.
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_service)).getAdapter() != null);
        return a;
    }

    /** Taps a day of the month `months` away from this one on the calendar. */
    private static void pickDay(Activity a, int months, int day) {
        // The calendar's first child is its header: child 0 goes a month back and child 2 a month
        // forward. Day cells are found by an Integer tag equal to the day number.
        ViewGroup calendar = a.findViewById(R.id.calendarView), header = (ViewGroup) calendar.getChildAt(0);
        for (int i = 0; i < Math.abs(months); i++) header.getChildAt(months < 0 ? 0 : 2).performClick();
        click(calendar.findViewWithTag(day));
    }

    private static void pickSlot(Activity a, int position) {
        row(a.findViewById(R.id.rv_time_schedule), position).performClick();
    }

    /**
     * Sets the day before moving the month, so day(1, 15, "yyyy-MM-dd") run in March gives the
     * 15th of April; the 15th and 16th exist in every month.
     */
    private static String day(int months, int day, String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    private JsonArray bookings() {
        return TestBackend.call("client/my_booking", "client_id", clientId).getAsJsonArray("booking_detail");
    }

    @Test
    public void salonBookingReachesTheServer() {
        final BookingActivity a = open("ServiceFragment");
        assertEquals("Omar", text(((Spinner) a.findViewById(R.id.spinner_barber)).getSelectedView(), R.id.txt_barber_name1));
        pickDay(a, 1, 15);
        // Slots start at the opening time and step by 30 minutes, so with the salon open from
        // 00:00, position 3 is 01:30, the time stored below.
        pickSlot(a, 3);
        tap(a, R.id.btn_book);
        // The form finishes only after the booking call succeeds, so the booking is on the server
        // once this returns.
        waitFor(a::isFinishing);
        assertEquals("Booking request sent successfully", ShadowToast.getTextOfLatestToast());
        JsonObject b = bookings().get(0).getAsJsonObject();
        // The ids run together, then home_status 2, which a booking in the salon gets.
        assertEquals(salonId + clientId + serviceId + barberId + "2",
                b.get("salon_id").getAsString() + b.get("client_id").getAsString() + b.get("service_id").getAsString()
                        + b.get("barber_id").getAsString() + b.get("home_status").getAsString());
        assertEquals(day(1, 15, "yyyy-MM-dd") + " 01:30:00", b.get("book_dateTime").getAsString());
        // The stored total is 2.5 above the 50 SAR service cost.
        assertEquals("52.5", b.get("total_amount").getAsString());
    }

    @Test
    public void homeBookingNeedsThePickedAddress() {
        final BookingActivity a = open("BarberFragment");
        assertEquals("Omar", text(a, R.id.txt_barber_name));
        ((Spinner) a.findViewById(R.id.spinner_booking_type)).setSelection(1);
        pickDay(a, 1, 15);
        pickSlot(a, 0);
        tap(a, R.id.btn_book);
        assertEquals(a.getString(R.string.plz_slct_address), ShadowToast.getTextOfLatestToast());

        // First tap asks for the location permission; once granted, the dialog leads to the place picker
        TextView address = a.findViewById(R.id.tv_type_location);
        address.performClick();
        // Robolectric shows no permission dialog, so the test delivers the grant itself under
        // request code 10.
        a.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BookingLocationActivty.class.getName(), picker.getComponent().getClassName());
        // The picker: a tap on the map places the pin, the user names the address, done answers the booking form
        BookingLocationActivty place = Robolectric.buildActivity(BookingLocationActivty.class, picker).setup().get();
        idle();
        ((SupportMapFragment) place.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> m.clickMap(new LatLng(24.75, 46.65)));
        idle();
        type(place, R.id.ed_address, "King Fahd Rd");
        place.findViewById(R.id.btn_done).performClick();
        // The picker's result code and intent go back to the form under the same request intent,
        // as the system would return them.
        shadowOf(a).receiveResult(picker, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("King Fahd Rd", address.getText().toString());

        tap(a, R.id.btn_book);
        waitFor(a::isFinishing);
        JsonObject b = bookings().get(0).getAsJsonObject();
        // A home visit stores home_status 1, the typed address, and the coordinates of the map
        // tap.
        assertEquals("1|King Fahd Rd|24.75|46.65|" + barberId, b.get("home_status").getAsString() + "|" + b.get("booking_address").getAsString()
                + "|" + b.get("booking_latitude").getAsString() + "|" + b.get("booking_longitude").getAsString() + "|" + b.get("barber_id").getAsString());
    }

    @Test
    public void refusesWithoutTimePastDayAndClosedDay() {
        // The salon opens only on the weekday of the 16th of next month
        final BookingActivity a = open("LocationFragment", "time_schedule",
                "[{\"day\":\"" + day(1, 16, "EEEE") + "\",\"start_time\":\"09:00\",\"end_time\":\"12:00\"}]");
        View slots = a.findViewById(R.id.ll_booking_layout);
        pickDay(a, 1, 16);
        assertEquals(View.VISIBLE, slots.getVisibility());
        pickSlot(a, 0);
        // The calendar already shows next month, so offset 0 stays there. The 15th falls on a
        // different weekday from the 16th, the salon is closed, and the slots hide.
        pickDay(a, 0, 15);
        assertEquals(View.GONE, slots.getVisibility());
        // Back on the open day, the time picked before no longer counts
        pickDay(a, 0, 16);
        tap(a, R.id.btn_book);
        assertEquals(a.getString(R.string.plz_slct_time), ShadowToast.getTextOfLatestToast());

        // Two months back from next month is last month, so its 15th is always in the past.
        pickDay(a, -2, 15);
        assertEquals(a.getString(R.string.select_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, slots.getVisibility());
        // None of the refused attempts reached the server.
        assertEquals(0, bookings().size());
    }
}

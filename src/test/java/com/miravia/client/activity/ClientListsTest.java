/*
 * Robolectric tests that drive the client's list screens against rows seeded through TestBackend:
 * the all-salons list with its paging and opening a salon, the offers list with its discounted
 * prices, and the notifications screen with its today/older split, read marking and day headers.
 * Each test signs in a client, seeds data with TestBackend calls, builds the activity, then polls
 * with waitFor until the asynchronous load has drawn rows before it asserts.
 */
package com.miravia.client.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void seeAllSalonsPageByPageAndOpenOne() {
        TestBackend.signIn(app, TestBackend.newClient("latitude", "10.5", "longitude", "20.5"));
        // Twelve salons around the client's spot, longitudes "20.500" up to "20.5011"; the count
        // must stay above ten, because the asserts expect a first load of 10 and the other 2 only
        // after scrolling to the end.
        for (int i = 0; i < 12; i++) TestBackend.newSalon("latitude", "10.5", "longitude", "20.50" + i);
        AllSalonList a = Robolectric.buildActivity(AllSalonList.class, new Intent()).setup().visible().get();
        final RecyclerView list = a.findViewById(R.id.recycler_view);
        // Both the first page of 10 and at least one laid-out row are needed, or the scroll below
        // would have nothing to move.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // A second scroll after all 12 are in checks that reaching the end again appends nothing
        // more: the count stays 12.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(12, list.getAdapter().getItemCount());

        // The last laid-out row is opened; its name must reappear as the salon AppManager holds,
        // which is how the profile screen gets the pick.
        View row = list.getChildAt(list.getChildCount() - 1);
        String name = text(row, R.id.txt_name);
        row.performClick();
        assertEquals(SalonProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, AppManager.getInstant().getSearchSaloneList().salonName);
    }

    @Test
    public void seeAllOffers() {
        TestBackend.signIn(app, TestBackend.newClient("latitude", "30.5", "longitude", "40.5"));
        String salonId = TestBackend.id(TestBackend.newSalon("latitude", "30.5", "longitude", "40.5", "salon_name", "Offer Salon"));
        // Eleven services with one offer each, running until 2099, so every offer is current when
        // the list loads.
        for (int i = 0; i < 11; i++)
            TestBackend.call("addServices", "salon_id", salonId, "service_name", "Cut " + i, "service_cost", "50", "offer",
                    "[{\"offer_name\":\"Summer\",\"amount\":\"20\",\"start_date\":\"01/01/2020\",\"end_date\":\"31/12/2099\"}]");
        BestOfferActivity a = Robolectric.buildActivity(BestOfferActivity.class, new Intent()).setup().visible().get();
        final RecyclerView list = a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount());
        // Each cost of 50 less the 20% offer gives 50 - 10 = 40.0, shown with the currency string;
        // the expected value lists the four texts, each followed by a bar.
        assertEquals("Summer|20% off on Cut 0|Offer Salon|40.0" + a.getString(R.string.sar) + "|",
                texts(list.getChildAt(0), R.id.txt_offer_name, R.id.txt_offer_title, R.id.txt_salon_name, R.id.txt_price));
    }

    @Test
    public void readNotificationsMarksThemRead() {
        String clientId = TestBackend.id(TestBackend.signIn(app, TestBackend.newClient()));
        String salonId = TestBackend.id(TestBackend.newSalon());
        String serviceId = TestBackend.call("addServices", "salon_id", salonId, "service_name", "Beard", "service_cost", "30")
                .getAsJsonObject("serviceinfo").get("service_id").getAsString();
        // Three bookings, the first answered with status "1" and two with status "2"; each answer
        // leaves one notification for the client, giving the count of 3 asserted below.
        for (String status : new String[]{"1", "2", "2"}) {
            String bookingId = TestBackend.call("client/addBook", "salon_id", salonId, "client_id", clientId, "service_id", serviceId,
                    "book_dateTime", "01/01/2030 10:00 AM").get("booking_id").getAsString();
            TestBackend.call("accept_reject_booking", "booking_id", bookingId, "status", status);
        }
        // Backdating the first notification (the accepted one) moves it into the older list, while
        // the two rejections stay under today.
        TestBackend.server().store.where("notification", "to", clientId).get(0).put("date", "2020-01-01 10:00:00");
        assertEquals("3", TestBackend.call("client/show_count", "client_id", clientId).get("batch_count").getAsString());

        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class, new Intent()).setup().visible().get();
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.recycler_notification_older)).getChildCount() > 0);
        assertTrue(a.findViewById(R.id.txt_today).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.tv_yesterday).getVisibility());
        assertTrue(text(a.findViewById(R.id.rv_notification_list), R.id.txt_des).endsWith("was rejected"));
        assertTrue(text(a.findViewById(R.id.recycler_notification_older), R.id.txt_des).endsWith("was accepted"));
        // Opening the screen is what marks the notifications read, so the unread count falls from
        // 3 to 0.
        assertEquals("0", TestBackend.call("client/show_count", "client_id", clientId).get("batch_count").getAsString());
        // a day's header stands over its first row only, whatever order the rows are bound in
        RecyclerView today = a.findViewById(R.id.rv_notification_list);
        // Rebinding every row checks that the day header depends on the row's position, not on
        // which row was bound last.
        today.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(today, 0).findViewById(R.id.txt_date).getVisibility());
        assertEquals(View.GONE, row(today, 1).findViewById(R.id.txt_date).getVisibility());
    }
}

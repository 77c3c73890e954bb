/*
 * Robolectric tests of the salon profile screen, opened either with the salon picked from the
 * search list through AppManager or with only a "salonId" extra. setUp signs in client Rana and
 * seeds Layla Salon with one service, barber Omar and two background images. The tests walk the
 * ViewPager tabs (services at 0, barbers 1, about 2, photos 3, rates 4), polling for each tab's
 * asynchronously loaded content, and check the failure path with failCalls and the rating form's
 * round trip back to the server.
 */
package com.miravia.client.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.client.fragment.RatesFragment;
import com.miravia.client.fragment.ServicesFragment;
import com.miravia.client.model.SearchModel;
import com.miravia.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalonProfileActivityTest {
    /**
     * Set afresh in setUp before each test; clientId is later matched against the stored rating.
     */
    private String clientId, salonId;

    @Before
    public void setUp() {
        JsonObject client = TestBackend.signIn(RuntimeEnvironment.getApplication(), TestBackend.newClient("full_name", "Rana"));
        clientId = TestBackend.id(client);
        salonId = TestBackend.id(TestBackend.newSalon("salon_name", "Layla Salon", "location", "Olaya Street"));
        TestBackend.call("addServices", "salon_id", salonId, "service_name", "Haircut deluxe", "service_cost", "80", "descprition", "Wash and cut");
        TestBackend.call("addBarber", "salon_id", salonId, "full_name", "Omar");
        // Two uploads, matching the two photos the photo tab is waited for.
        TestBackend.upload("addSalonBackgroundImage", "salon_image[]", "salon_id", salonId);
        TestBackend.upload("addSalonBackgroundImage", "salon_image[]", "salon_id", salonId);
    }

    /** The salon's card picked, as the lists hand it on. */
    private void pickCard() {
        // Searches salons by the name "Layla" near fixed coordinates and stores the entry whose id
        // is this test's salon; if no entry matches, AppManager is left as it was.
        for (SearchModel.SalonList s : new Gson().fromJson(TestBackend.call("client/salon_list", "latitude", "24.7136", "longitude", "46.6753",
                "name", "Layla").toString(), SearchModel.class).salonList)
            if (s.salonId.equals(salonId)) AppManager.getInstant().setSearchSaloneList(s);
    }

    @Test
    public void openFromCardShowsServicesBarbersAboutAndPhotos() {
        pickCard();
        SalonProfileActivity a = start(SalonProfileActivity.class);
        assertEquals("Layla Salon", text(a, R.id.txt_salon_name));
        waitFor(() -> shows(a.findViewById(R.id.recycler_service), "Haircut deluxe"));

        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        idle();
        RecyclerView barbers = a.findViewById(R.id.recycler_barber);
        assertTrue(shows(barbers, "Omar"));
        // Tapping a barber opens the booking form with "BarberFragment" as its caller and leaves
        // that barber in AppManager for the form to read.
        barbers.getChildAt(0).performClick();
        Intent booking = shadowOf(a).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("BarberFragment", booking.getStringExtra("from_calling"));
        assertEquals("Omar", AppManager.getInstant().getSearchModelBarber().fullName);

        pager.setCurrentItem(2);
        idle();
        assertTrue(shows(a.findViewById(R.id.txt_address), "Olaya Street"));
        assertTrue(shows(a.findViewById(R.id.txt_mon_friday), "Monday"));
        assertTrue(shows(a.findViewById(R.id.txt_tv_services), "Haircut, Beard"));

        pager.setCurrentItem(3);
        // Exactly two items, one per uploaded background image.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycler_picvid)).getChildCount() == 2);
    }

    @Test
    public void serverErrorsShowNoServiceAndNoRating() {
        pickCard();
        TestBackend.failCalls(true);
        // failCalls is set before the activity is built, so every load the screen starts is
        // expected to fail.
        SalonProfileActivity a = Robolectric.buildActivity(SalonProfileActivity.class).setup().get();
        // The tab's own no_data_found view is looked up through its fragment, since several tabs
        // may carry a view with that id.
        waitFor(() -> shows(tab(a, ServicesFragment.class).findViewById(R.id.no_data_found), a.getString(R.string.no_service_found)));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(4);
        waitFor(() -> tab(a, RatesFragment.class).findViewById(R.id.no_data_found).isShown());
    }

    /**
     * Returns the view of the first attached fragment of that class, or null when the pager has
     * not created that page yet.
     */
    private static View tab(SalonProfileActivity a, Class<? extends Fragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        return null;
    }

    @Test
    public void openFromAdvertLoadsTheSalon() {
        SalonProfileActivity a = start(SalonProfileActivity.class, "salonId", salonId);
        waitFor(() -> shows(a.findViewById(R.id.txt_salon_name), "Layla Salon"));
        waitFor(() -> shows(a.findViewById(R.id.recycler_service), "Haircut deluxe"));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        assertTrue(shows(a.findViewById(R.id.recycler_barber), "Omar"));
    }

    @Test
    public void rateTheSalon() {
        SalonProfileActivity a = start(SalonProfileActivity.class, "salonId", salonId);
        // The ratings tab is selected only once the pager has an adapter, so tab() can then find
        // RatesFragment.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter() != null);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(4);
        View rates = tab(a, RatesFragment.class);
        TextView empty = rates.findViewById(R.id.no_data_found);
        waitFor(() -> empty.isShown());
        assertEquals("No rating found", empty.getText().toString());

        // The floating button opens the rating form inside frame_container; its 4 stars are stored
        // as "4.0".
        click(rates.findViewById(R.id.fab_btn));
        View form = a.findViewById(R.id.frame_container);
        ((AppCompatRatingBar) form.findViewById(R.id.rating_bar)).setRating(4);
        type(form, R.id.ed_review, "Great cut");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shows(a.findViewById(R.id.recycler_rates), "Rana"));
        // a form left before its answer comes
        click(rates.findViewById(R.id.fab_btn));
        // The second form is submitted empty and left with back before any answer, which must
        // still close the progress dialog and remove the form.
        a.findViewById(R.id.frame_container).findViewById(R.id.btn_submit).performClick();
        a.onBackPressed();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(a.findViewById(R.id.ed_review));

        // The first stored rating must still be the 4-star review sent by Rana.
        JsonObject stored = TestBackend.call("client/salonRatingList", "salon_id", salonId).getAsJsonArray("rating_list").get(0).getAsJsonObject();
        assertEquals(clientId, stored.get("client_id").getAsString());
        assertEquals("4.0", stored.get("rating").getAsString());
        assertEquals("Great cut", stored.get("review").getAsString());
    }

    /** Whether the view, or a TextView inside it, shows the text. */
    private static boolean shows(View v, String text) {
        // Searches depth-first: a TextView matches when its text contains the given text, a
        // ViewGroup when any child does; anything else is false, and a RecyclerView is searched
        // only through its laid-out rows.
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}

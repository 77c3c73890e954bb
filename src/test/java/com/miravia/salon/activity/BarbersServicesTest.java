/*
 * Robolectric tests of the salon's barber and service management, signed in as a fresh salon
 * before each test. open() and back() stand in for moving between a list activity and its edit
 * screen through the ActivityController lifecycle: the list is paused and stopped while the screen
 * runs from the intent it started, then restarted and resumed so it reloads. Results are checked
 * twice, in the list's first row and in the stored rows filtered by salon or service id. Two
 * further tests follow a new service into the client's booking form and check that an offer ending
 * before it starts is refused.
 */
package com.miravia.salon.activity;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.backend.Store;
import com.miravia.client.activity.BookingActivity;
import com.miravia.client.model.SearchModel;
import com.miravia.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarbersServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn before each test; stored() filters by it.
     */
    private String salonId;

    @Before
    public void signIn() {
        salonId = TestBackend.id(TestBackend.signIn(app, TestBackend.newSalon()));
    }

    /** The texts of the first row of a list, once it shows them. */
    private static void assertFirstRow(RecyclerView list, String expected, int... ids) {
        // Polls until the list has an adapter with at least one item and the first row's texts
        // equal the expected value.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && expected.equals(texts(row(list, 0), ids)));
    }

    /** The screen the list started; the list goes to the background. */
    private static <T extends AppCompatActivity> T open(ActivityController<?> list, Class<T> screen) {
        // The started intent is reused so the edit screen gets the same extras the list sent.
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        list.pause().stop();
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Once the screen finishes, the list comes back (onRestart). */
    private static void back(ActivityController<?> list, Activity screen) {
        // The list is brought back only after the screen finishes, so its reload sees what the
        // screen saved.
        TestBackend.waitFor(screen::isFinishing);
        list.restart().resume();
    }

    /**
     * Opens the field's date dialog, sets today plus the given days and presses OK; Calendar.add
     * rolls months, so 7 days from the 28th of a 30-day month gives the 5th of the next.
     */
    private static void pickDate(Activity a, int field, int daysFromToday) {
        tap(a, field);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps delete on the first row, then `button` in the confirmation dialog. */
    private static void deleteFirstRow(RecyclerView list, int button) {
        // The first row's delete opens a confirmation dialog; the given button id chooses between
        // cancelling and confirming.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    private List<Store.Row> stored(String table) {
        return TestBackend.server().store.where(table, "salon_id", salonId);
    }

    /**
     * Rows of a table for one service, used for the service's images.
     */
    private static List<Store.Row> ofService(String table, String serviceId) {
        return TestBackend.server().store.where(table, "service_id", serviceId);
    }

    @Test
    public void salonAddsEditsAndDeletesABarber() {
        TestBackend.viaRelay();
        ActivityController<BarbersActivity> list = Robolectric.buildActivity(BarbersActivity.class).setup();
        BarbersActivity barbers = list.get();
        RecyclerView rows = barbers.findViewById(R.id.rv_barbers_list);
        tap(barbers, R.id.btn_add_barber);
        AddBarberActivity add = open(list, AddBarberActivity.class);
        takePhoto(add, add.findViewById(R.id.ci_barber_image));
        type(add, R.id.ed_name, "Omar");
        type(add, R.id.ed_email, "omar@test.example");
        type(add, R.id.ed_phone, "500000001");
        type(add, R.id.ed_bio, "Fades");
        // Saving the barber asks for confirmation in a dialog fragment; the loops below press its
        // confirm button.
        tap(add, R.id.btn_save);
        // the server failing: the barber is refused with a message, and is confirmed again
        TestBackend.failCalls(true);
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(R.id.btn_confirm).performClick();
        }
        // With calls failing the barber is refused with a toast; TestBackend.server() comes before
        // confirming again, which must then succeed.
        TestBackend.waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.server();
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(R.id.btn_confirm).performClick();
        }
        back(list, add);
        assertFirstRow(rows, "Omar|500000001|Active|", R.id.tv_barber_name, R.id.tv_barber_phone, R.id.tv_barber_status);
        Store.Row b = stored("barber").get(0);
        // Email and bio, typed but not shown in the row, are checked in the stored barber.
        assertEquals("omar@test.example Fades", b.s("email") + " " + b.s("bio"));
        // The photo taken above must be stored as a file path.
        assertTrue(b.s("profile_image").contains("/files/"));

        row(rows, 0).findViewById(R.id.btn_edit).performClick();
        AddBarberActivity edit = open(list, AddBarberActivity.class);
        type(edit, R.id.ed_phone, "500000002");
        // Toggling the status switch turns the barber from Active to Inactive.
        tap(edit, R.id.switch_status);
        tap(edit, R.id.btn_save);
        back(list, edit);
        assertFirstRow(rows, "Omar|500000002|Inactive|", R.id.tv_barber_name, R.id.tv_barber_phone, R.id.tv_barber_status);
        // Fields left untouched in the edit, image and bio, keep their stored values.
        assertEquals(b.s("profile_image") + " Fades", stored("barber").get(0).s("profile_image") + " " + stored("barber").get(0).s("bio"));

        deleteFirstRow(rows, R.id.tv_cancel);
        // Cancelling the confirmation keeps the barber.
        assertEquals(1, stored("barber").size());
        deleteFirstRow(rows, R.id.btn_delete);
        TestBackend.waitFor(() -> barbers.findViewById(R.id.tv_blank_list).getVisibility() == View.VISIBLE);
        assertTrue(stored("barber").isEmpty());
    }

    @Test
    public void salonAddsEditsAndDeletesAService() {
        TestBackend.viaRelay();
        ActivityController<ServiceActivity> list = Robolectric.buildActivity(ServiceActivity.class).setup();
        ServiceActivity services = list.get();
        RecyclerView rows = services.findViewById(R.id.rv_service_list);
        tap(services, R.id.btn_add_new_service);
        AddNewService add = open(list, AddNewService.class);
        type(add, R.id.ed_service_name, "Haircut");
        type(add, R.id.ed_description, "Wash and cut");
        type(add, R.id.ed_cost, "50");
        // The home-service switch is stored as home_status "1".
        tap(add, R.id.switch_home_service);
        takePhoto(add, add.findViewById(R.id.img_add_image));
        type(add, R.id.ed_discount, "10");
        pickDate(add, R.id.tv_offer_start, 0);
        // An offer from today to a week later, shown as "10% off on Haircut".
        pickDate(add, R.id.tv_offer_end, 7);
        tap(add, R.id.btn_save);
        back(list, add);
        assertFirstRow(rows, "Haircut|50 SAR|10% off on Haircut|", R.id.tv_service_title, R.id.tv_currency, R.id.tv_offer_title);
        Store.Row s = stored("service").get(0);
        String id = s.s("service_id");
        // Description, home_status and image count in one string: "Wash and cut", "1" and one
        // image.
        assertEquals("Wash and cut 1 1", s.s("descprition") + " " + s.s("home_status") + " " + ofService("service_image", id).size());

        row(rows, 0).performClick();
        row(rows, 0).findViewById(R.id.btn_edit).performClick();
        AddNewService edit = open(list, AddNewService.class);
        type(edit, R.id.ed_cost, "60");
        row(edit.findViewById(R.id.rv_images), 0).findViewById(R.id.removeItem).performClick();
        // Removing an image in the edit screen deletes it on the server at once, before the edit
        // is saved.
        TestBackend.waitFor(() -> ofService("service_image", id).isEmpty());
        tap(edit, R.id.btn_save);
        back(list, edit);
        assertFirstRow(rows, "Haircut|60 SAR|10% off on Haircut|", R.id.tv_service_title, R.id.tv_currency, R.id.tv_offer_title);

        row(rows, 0).performClick();
        // the server failing: the delete is refused with a message, a list shows none
        TestBackend.failCalls(true);
        deleteFirstRow(rows, R.id.btn_delete);
        TestBackend.waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
        // A list built while calls fail shows its empty screen.
        ServiceActivity failed = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        TestBackend.waitFor(() -> failed.findViewById(R.id.ll_empty_screen).getVisibility() == View.VISIBLE);
        TestBackend.server();
        // The retry after TestBackend.server() must delete the service and empty the list.
        deleteFirstRow(rows, R.id.btn_delete);
        TestBackend.waitFor(() -> services.findViewById(R.id.ll_empty_screen).getVisibility() == View.VISIBLE);
        assertTrue(stored("service").isEmpty());
    }

    @Test
    public void newServiceIsInTheClientsBookingForm() {
        AddNewService add = start(AddNewService.class, "from_activity", "ADD");
        type(add, R.id.ed_service_name, "Beard trim");
        type(add, R.id.ed_cost, "30");
        tap(add, R.id.btn_save);
        TestBackend.waitFor(add::isFinishing);
        TestBackend.signIn(app, TestBackend.newClient());
        // The salon detail's "saloninfo" is parsed into a SalonList and stored as the picked
        // salon, as the client's lists do before the booking form opens.
        JsonObject salon = TestBackend.call("client/salon_detail", "salon_id", salonId, "latitude", "24.7", "longitude", "46.6");
        AppManager.getInstant().setSearchSaloneList(new Gson().fromJson(salon.get("saloninfo"), SearchModel.SalonList.class));
        BookingActivity form = start(BookingActivity.class, "from_calling", "ServiceFragment");
        Spinner services = form.findViewById(R.id.spinner_service);
        TestBackend.waitFor(() -> services.getAdapter() != null);
        // The spinner's first item is built through its adapter, so it can be read without opening
        // the spinner.
        assertEquals("Beard trim|30 SAR|", texts(services.getAdapter().getView(0, null, services), R.id.txt_service_name1, R.id.txt_rate1));
    }

    @Test
    public void offerEndingBeforeItStartsIsRefused() {
        AddNewService add = start(AddNewService.class, "from_activity", "ADD");
        type(add, R.id.ed_service_name, "Shave");
        type(add, R.id.ed_cost, "20");
        type(add, R.id.ed_discount, "5");
        pickDate(add, R.id.tv_offer_start, 2);
        pickDate(add, R.id.tv_offer_end, 3);
        // The start is moved from 2 to 5 days ahead after the end was set at 3, leaving the end
        // two days before the start.
        pickDate(add, R.id.tv_offer_start, 5);
        tap(add, R.id.btn_save);
        // Saving is refused with the select_validation toast, the screen stays open and no service
        // is stored.
        assertEquals(app.getString(R.string.select_validation), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(stored("service").isEmpty());
    }
}

/*
 * Robolectric tests drive the subscription screen against the local test backend, acting as a
 * salon that buys either a plan or an advert. Each test first calls open(), which signs in a new
 * salon and builds the activity. The helpers then share the fields it sets (salonId, screen and
 * activity), plus buy, which buyCentredPlan sets. A purchase runs as a tap that starts the payment
 * checkout for a result, then a server-side markPaid when the payment should succeed, then a faked
 * checkout result handed back to the activity. The outcome is read back through backend calls such
 * as salon_detail and client/salon_list.
 */
package com.miravia.salon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.backend.BackendServer;
import com.miravia.utils.Constant;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    /**
     * Prefix of the checkout library's intent extra keys; both the result URL read from the
     * started intent and the transaction put into the faked result are named with it.
     */
    private static final String CHECKOUT = "com.oppwa.mobile.connect.checkout.dialog.";
    /**
     * Backend the screen talks to; tests read the amount of the latest stored checkout from it and
     * mark checkouts paid on it.
     */
    private final BackendServer server = TestBackend.server();
    private String salonId;
    private ActivityController<SubscriptionActivity> screen;
    private SubscriptionActivity activity;
    private View buy;

    /**
     * Must run before any other helper, since they all use activity; setup() takes the activity
     * through create, start and resume, so its views exist at once.
     */
    private void open() {
        // Signs in a newly made salon and keeps its id for the later salon_detail reads.
        salonId = TestBackend.id(TestBackend.signIn(RuntimeEnvironment.getApplication(), TestBackend.newSalon()));
        TestBackend.server();
        screen = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        activity = screen.get();
    }

    /** Clicks a view and answers the checkout it starts for a result (request 242, with its result URL). */
    private ShadowActivity.IntentForResult startedBy(View button, String resultUrl) throws InterruptedException {
        button.performClick();
        // The checkout need not start within performClick, so the test polls until an intent for a
        // result is queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared because the support library puts a fragment's index
        // into the upper bits when a fragment starts the request; for example (1 << 16) + 242 =
        // 65778, and 65778 & 0xffff = 242.
        assertEquals(242, started.requestCode & 0xffff);
        assertEquals(resultUrl, started.intent.getStringExtra(CHECKOUT + "EXTRA_SHOPPER_RESULT_URL"));
        return started;
    }

    /**
     * Answers with result code 100 and a SYNC transaction, a checkout that ran to its end. Whether
     * it counts as paid then depends on markPaid: in cancelledOrUnpaidCheckoutAddsNothing the same
     * answer without it ends in Payment Failed.
     */
    private void checkoutDone(ShadowActivity.IntentForResult checkout) {
        shadowOf(activity).receiveResult(checkout.intent, 100,
                new Intent().putExtra(CHECKOUT + "CHECKOUT_RESULT_TRANSACTION", new Transaction(TransactionType.SYNC)));
    }

    /**
     * Returns the child whose horizontal centre lies nearest the scroll view's centre, or null
     * when there are no children. Comparing left + right with the width compares twice the
     * offsets, so no halving is needed: with a width of 1000, a card at 300..700 scores 0 and one
     * at 800..1200 scores 1000. Ties keep the earlier child because the comparison is strict.
     */
    private static View centred(DiscreteScrollView plans) {
        View centred = null;
        for (int i = 0; i < plans.getChildCount(); i++) {
            View card = plans.getChildAt(i);
            if (centred == null || Math.abs(card.getLeft() + card.getRight() - plans.getWidth())
                    < Math.abs(centred.getLeft() + centred.getRight() - plans.getWidth())) centred = card;
        }
        return centred;
    }

    /** Scrolls the plan after the centred first one to the centre and taps Buy on it. */
    private ShadowActivity.IntentForResult buyCentredPlan() throws InterruptedException {
        DiscreteScrollView plans = activity.findViewById(R.id.dsv_subscription_list);
        // Two cards must be laid out so that a card after the centred one exists.
        waitFor(() -> plans.getChildCount() > 1);
        plans.smoothScrollToPosition(plans.getChildAdapterPosition(centred(plans)) + 1);
        // Advances the main looper's clock by a second so the smooth scroll has ended before the
        // centred card is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirms where the scroll landed: the plan after the first is Quarterly.
        assertEquals("Quarterly", text(centred(plans), R.id.tv_sub_title));
        // Kept in a field so cancelledOrUnpaidCheckoutAddsNothing can tap the same Buy button
        // again after a cancel.
        buy = centred(plans).findViewById(R.id.tv_sub_buy);
        return startedBy(buy, "com.miravia.salon://callback");
    }

    /**
     * Asks the backend afresh on each call, so a value read after the purchase reflects it.
     */
    private JsonObject salonInfo() {
        return TestBackend.call("salon_detail", "salon_id", salonId).getAsJsonObject("saloninfo");
    }

    @Test
    public void buysTheCentredPlanOncePaid() throws InterruptedException {
        open();
        ShadowActivity.IntentForResult checkout = buyCentredPlan();
        // The server stores the amount as a string; 249 is what the Quarterly plan is charged.
        assertEquals("249", server.store.get("checkout", server.lastCheckoutId()).s("amount"));
        // Paid on the server before the checkout result reaches the screen.
        server.markPaid(server.lastCheckoutId());
        checkoutDone(checkout);
        // Finishing the screen is how a successful purchase shows here.
        waitFor(activity::isFinishing);
        assertEquals(90, salonInfo().get("subscription_count").getAsInt());
        assertEquals(1, salonInfo().get("advertisement_subscription_status").getAsInt());
        // the checkout sends the shopper back to this screen
        assertEquals(SubscriptionActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("com.miravia.salon.offer://callback")), 0).activityInfo.name);
    }

    @Test
    public void cancelledOrUnpaidCheckoutAddsNothing() throws InterruptedException {
        open();
        // Result code 101 with an empty intent is the cancelled checkout; nothing is expected from
        // it except that Buy still works afterwards.
        shadowOf(activity).receiveResult(buyCentredPlan().intent, 101, new Intent());
        // A second checkout must start from the same button; it is reported done without markPaid,
        // so the payment stays unpaid.
        checkoutDone(startedBy(buy, "com.miravia.salon://callback"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Payment Failed", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // On failure the screen stays open for another try, and the count is still 0.
        assertFalse(activity.isFinishing());
        assertEquals(0, salonInfo().get("subscription_count").getAsInt());
    }

    /** Opens the advert tab and picks the 15 days plan; answers the send button. */
    private View advertFor15Days() throws InterruptedException {
        open();
        ((TabLayout) activity.findViewById(R.id.tab_subscription)).getTabAt(1).select();
        // The advert tab's spinner and its adapter may appear only after the tab switch is
        // handled, so the test polls for both.
        waitFor(() -> activity.findViewById(R.id.spinner_days) != null
                && ((AppCompatSpinner) activity.findViewById(R.id.spinner_days)).getAdapter() != null);
        ((AppCompatSpinner) activity.findViewById(R.id.spinner_days)).setSelection(1);
        idle();
        assertEquals("90 SAR", text(activity, R.id.tv_price));
        return activity.findViewById(R.id.btn_send);
    }

    @Test
    public void buysAnAdvertTheClientsSee() throws InterruptedException {
        View send = advertFor15Days();
        // A banner photo is needed before send; advertWithoutBannerIsRefused covers the case
        // without one.
        takePhoto(activity, activity.findViewById(R.id.img_upload));
        ShadowActivity.IntentForResult checkout = startedBy(send, "com.miravia.salon.offer://callback");
        // The checkout amount matches the 90 SAR shown for 15 days.
        assertEquals("90", server.store.get("checkout", server.lastCheckoutId()).s("amount"));
        server.markPaid(server.lastCheckoutId());
        checkoutDone(checkout);
        waitFor(activity::isFinishing);
        // the client's home shows the adverts of its salon list answer
        boolean shown = false;
        // Lists salons near the given coordinates as a client would, together with their adverts.
        for (JsonElement a : TestBackend.call("client/salon_list", "latitude", "24.7136", "longitude", "46.6753").getAsJsonArray("advertisement_list")) {
            JsonObject ad = a.getAsJsonObject();
            // The expiry must start with today plus 15 days in yyyy-MM-dd form, which
            // LocalDate.toString gives, so a time after the date does not matter; |= keeps shown
            // true once any entry matches.
            shown |= ad.get("salon_id").getAsString().equals(salonId) && ad.get("expiry").getAsString().startsWith(LocalDate.now().plusDays(15).toString());
        }
        assertTrue(shown);
    }

    @Test
    public void advertWithoutBannerIsRefused() throws InterruptedException {
        advertFor15Days().performClick();
        assertEquals("Please Add Banner", ShadowToast.getTextOfLatestToast());
        // No checkout is started without a banner.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        // the plans failing to come: the form stays
        TabLayout tabs = activity.findViewById(R.id.tab_subscription);
        tabs.getTabAt(0).select();
        idle();
        // Waits for the progress dialog of the plans load to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // From here backend calls fail; the advert tab's load then only has to close its dialog
        // rather than leave it showing.
        TestBackend.failCalls(true);
        tabs.getTabAt(1).select();
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The checkout of an advert paid, with the salon's calls (not the payment's) failing or held as asked. */
    private void paidWithSalonCalls(boolean held) throws InterruptedException {
        View send = advertFor15Days();
        takePhoto(activity, activity.findViewById(R.id.img_upload));
        ShadowActivity.IntentForResult checkout = startedBy(send, "com.miravia.salon.offer://callback");
        server.markPaid(server.lastCheckoutId());
        String payment = Constant.BASE_URL_PAYMENT_TEST;
        // With held, the salon's calls wait unanswered; otherwise they fail.
        if (held) TestBackend.holdCalls();
        else TestBackend.failCalls(false);
        // The payment base URL is put back after holdCalls or failCalls, so only the salon's calls
        // are affected while the payment still reaches the server.
        Constant.BASE_URL_PAYMENT_TEST = payment;
        checkoutDone(checkout);
    }

    @Test
    public void advertUploadFailingOrLeft() throws InterruptedException {
        paidWithSalonCalls(false);
        // A failed upload after payment is reported with the please_try_again text.
        waitFor(() -> activity.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        // left before the upload's answer comes
        paidWithSalonCalls(true);
        waitFor(() -> "Payment successfully done".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is destroyed while the held upload is still unanswered.
        screen.pause().stop().destroy();
        TestBackend.server();
        // Waits a second of wall-clock time so that a late answer can arrive after the destroy.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void bannerPickedWhileTheScreenIsMadeAgain() throws InterruptedException {
        advertFor15Days();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity.findViewById(R.id.img_upload));
        tap(activity, R.id.tv_camera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The field must point at the new instance, since the result below and the helpers work on
        // it.
        activity = screen.recreate().get();
        // The camera result reaches the recreated screen, as after a configuration change, with
        // the bitmap under the data extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
        // After recreation the first tab is selected, not the advert tab chosen before.
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_subscription)).getSelectedTabPosition());
    }
}

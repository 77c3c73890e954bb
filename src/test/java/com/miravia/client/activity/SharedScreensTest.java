/*
 * Robolectric tests for the screens salon and client share. The content screens are started,
 * waited on until their text arrives, and compared with the same endpoint called directly through
 * TestBackend; the contact and change-password forms run once as salon and once as client,
 * checking both the stored result and the "Server Issue" or refusal toast. Failure is switched on
 * with failCalls(true), and TestBackend.server() is called before each retry that the test then
 * expects to succeed.
 */
package com.miravia.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.robolectric.Shadows.shadowOf;

/* The terms, FAQ, privacy, contact-us and change-password screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    @Test
    public void termsAcceptedFromSignUpReturnsAccept() throws Exception {
        // From sign-up the terms screen offers an Accept button; from settings the same screen
        // hides it.
        TermsConditionActivity a = start(TermsConditionActivity.class, "from_calling", "SignUp");
        TextView content = a.findViewById(R.id.tv_content);
        waitFor(() -> content.length() > 0);
        assertEquals(TestBackend.call("api/get_terms_condition").get("data").getAsString(), content.getText().toString());
        a.findViewById(R.id.btn_accept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Accepting finishes the screen with RESULT_OK and the extra "value" set to "Accept" for
        // the caller to read.
        assertEquals("Accept", shadowOf(a).getResultIntent().getStringExtra("value"));
        assertTrue(a.isFinishing());
        TermsConditionActivity fromSetting = start(TermsConditionActivity.class, "from_calling", "Setting");
        assertEquals(View.GONE, fromSetting.findViewById(R.id.btn_accept).getVisibility());
        TestBackend.failCalls(true);
        // Built after failCalls(true), so the content load fails and a toast is expected in place
        // of text.
        Robolectric.buildActivity(TermsConditionActivity.class, new Intent(RuntimeEnvironment.getApplication(), TermsConditionActivity.class)
                .putExtra("from_calling", "Setting")).setup();
        waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void faqAndPrivacyShowTheServersText() throws Exception {
        for (Class<? extends TermsConditionActivity> screen : new Class[]{FaqActivity.class, PrivacyActivity.class}) {
            TextView content = start(screen).findViewById(R.id.tv_content);
            waitFor(() -> content.length() > 0);
            // Each screen is checked against its own endpoint: FAQ against "api/get_faq", the
            // other against "api/get_privacy_policy".
            String path = screen == FaqActivity.class ? "api/get_faq" : "api/get_privacy_policy";
            assertEquals(TestBackend.call(path).get("data").getAsString(), content.getText().toString());
        }
    }

    @Test
    public void contactUsFromSalonAndClientReachesTheServer() throws Exception {
        for (boolean salon : new boolean[]{true, false}) {
            // Salon first, then client, each signed in fresh; the extra "calling_from" tells the
            // screen which kind of sender it serves.
            String id = TestBackend.id(TestBackend.signIn(RuntimeEnvironment.getApplication(), salon ? TestBackend.newSalon() : TestBackend.newClient()));
            TestBackend.viaRelay();
            ContactusActivity a = Robolectric.buildActivity(ContactusActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactusActivity.class)
                    .putExtra("calling_from", salon ? "Salon" : "Client")).setup().get();
            type(a, R.id.ed_message, "Please call me");
            if (salon) { // the empty message and a failing server are met before salon and client differ: once is enough
                type(a, R.id.ed_message, "");
                a.findViewById(R.id.btn_submit).performClick();
                // An empty message is refused on the field itself, with an error set and nothing
                // sent.
                assertNotNull(((EditText) a.findViewById(R.id.ed_message)).getError());
                type(a, R.id.ed_message, "Please call me");
                TestBackend.failCalls(true);
                a.findViewById(R.id.btn_submit).performClick();
                waitFor(() -> "Server Issue".equals(ShadowToast.getTextOfLatestToast()));
                // A failed send keeps the screen open so the message can be sent again.
                assertFalse(a.isFinishing());
                TestBackend.server();
            }
            a.findViewById(R.id.btn_submit).performClick();
            waitFor(a::isFinishing);
            // Exactly one stored row for this sender, so the failed attempt stored nothing.
            assertEquals(1, TestBackend.server().store.where("contact", salon ? "salon_id" : "client_id", id).size());
            assertEquals("Please call me", TestBackend.server().store.where("contact", salon ? "salon_id" : "client_id", id).get(0).s("message"));
        }
    }

    @Test
    public void changePasswordForSalonAndClient() throws Exception {
        // An empty prefix uses the salon's login endpoint, "client/" the client's, and picks the
        // matching info object for the email.
        for (String prefix : new String[]{"", "client/"}) {
            JsonObject login = TestBackend.signIn(RuntimeEnvironment.getApplication(), prefix.isEmpty() ? TestBackend.newSalon() : TestBackend.newClient());
            String email = login.getAsJsonObject(prefix.isEmpty() ? "saloninfo" : "clientinfo").get("email").getAsString();
            ActivityChangePassCl a = start(ActivityChangePassCl.class, "call_method", prefix.isEmpty() ? "Salon" : "Client");
            type(a, R.id.ed_new_pass, "fresh1");
            type(a, R.id.ed_confirm_pass, "fresh1");
            if (prefix.isEmpty()) { // the server's refusal is shown by the same code for salon and client: once is enough
                type(a, R.id.ed_old_pass, "wrong");
                a.findViewById(R.id.btn_submit).performClick();
                waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(a.isFinishing());
            }
            // "secret" is the current password, as the assertions below prove: it succeeds here
            // and stops working once changed.
            type(a, R.id.ed_old_pass, "secret");
            a.findViewById(R.id.btn_submit).performClick();
            waitFor(a::isFinishing);
            // After the change the new password logs in ("1") and the old one is refused ("0").
            assertEquals("1", TestBackend.call(prefix + "login", "email", email, "password", "fresh1").get("success").getAsString());
            assertEquals("0", TestBackend.call(prefix + "login", "email", email, "password", "secret").get("success").getAsString());
        }
    }
}

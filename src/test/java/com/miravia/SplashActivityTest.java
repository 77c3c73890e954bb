/*
 * Checks where the splash screen leads. On a first run it shows the client-or-salon choice and
 * stores the device position, and the user-type, gender and sign-in or sign-up buttons choose the
 * next screen. With a stored login it opens the matching home, and after a switch to Arabic the
 * restarted splash opens a home in Arabic. Preferences written by one launch stay for the next
 * within a test, so each splash sees what earlier steps stored.
 */
package com.miravia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.miravia.client.activity.LanguageActivity;
import com.miravia.client.activity.SignupActivity;
import com.miravia.client.fragment.SignUpFragment;
import com.miravia.salon.activity.SalonSignUpActivity;
import com.miravia.salon.fragment.FragmentSignIn;
import com.miravia.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the start: what the next screen is, as it would start it
    private static Intent next(Activity activity) {
        // Takes the intent the activity started, as Robolectric recorded it, without starting that
        // screen, and removes it from the recorded queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each call builds a fresh SplashActivity with the backend running and clicks the given ids in
     * order; performClick runs each listener at once.
     */
    private SplashActivity splash(int... clicks) {
        SplashActivity splash = start(SplashActivity.class);
        for (int id : clicks) splash.findViewById(id).performClick();
        return splash;
    }

    @Test
    public void firstRunAsksClientOrSalonGenderAndSignInOrUp() {
        // The fix is placed before the splash starts, so the position the splash stores is this
        // one, kept as the strings checked below.
        deviceAt(24.7136, 46.6753);
        SplashActivity splash = splash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_user_type).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ll_gender).getVisibility());
        assertEquals("24.7136", SharedPreference.getSharedPrefData(app, "latitude"));
        assertEquals("46.6753", SharedPreference.getSharedPrefData(app, "longitude"));

        Intent signUp = next(splash(R.id.btn_client, R.id.btn_female, R.id.btn_sign_up));
        assertEquals("female", SharedPreference.getSharedPrefData(app, "user_gender"));
        // Building the next screen from the recorded intent checks that this intent alone chooses
        // the sign-up fragment.
        SignupActivity client = Robolectric.buildActivity(SignupActivity.class, signUp).setup().get();
        assertTrue(client.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SignUpFragment);

        // A second run in the same test overwrites the stored gender with male.
        Intent signIn = next(splash(R.id.btn_salon, R.id.btn_male, R.id.btn_sign_in));
        assertEquals("male", SharedPreference.getSharedPrefData(app, "user_gender"));
        SalonSignUpActivity salon = Robolectric.buildActivity(SalonSignUpActivity.class, signIn).setup().get();
        assertTrue(salon.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSignIn);
    }

    @Test
    public void storedUserOpensItsHome() {
        // signIn stores user_data and user_type, so the splash skips the choice screens; the
        // second signIn replaces the first.
        TestBackend.signIn(app, TestBackend.newClient());
        assertEquals(com.miravia.client.activity.HomeActivity.class.getName(), next(splash()).getComponent().getClassName());
        TestBackend.signIn(app, TestBackend.newSalon());
        assertEquals(com.miravia.salon.activity.HomeActivity.class.getName(), next(splash()).getComponent().getClassName());
    }

    @Test
    public void switchingToArabicRestartsTheStartInArabic() {
        TestBackend.signIn(app, TestBackend.newSalon());
        LanguageActivity language = start(LanguageActivity.class);
        language.findViewById(R.id.relative_arabic).performClick();
        Intent restart = next(language);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // The restart intent is replayed into a new splash, which still holds the salon login and
        // so starts the salon home; its title is checked against the chosen language.
        Intent home = next(Robolectric.buildActivity(SplashActivity.class, restart).setup().get());
        Activity salonHome = Robolectric.buildActivity(com.miravia.salon.activity.HomeActivity.class, home).setup().get();
        assertEquals("الرئيسية", text(salonHome, R.id.tv_center_title));
    }
}

package com.miravia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the start: what the next screen is, as it would start it
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private SplashActivity start(int... clicks) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int id : clicks) splash.findViewById(id).performClick();
        return splash;
    }

    @Test
    public void firstRunAsksClientOrSalonGenderAndSignInOrUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(24.7136);
        position.setLongitude(46.6753);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        SplashActivity splash = start();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_user_type).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ll_gender).getVisibility());
        assertEquals("24.7136", SharedPreference.getSharedPrefData(app, "latitude"));
        assertEquals("46.6753", SharedPreference.getSharedPrefData(app, "longitude"));

        Intent signUp = next(start(R.id.btn_client, R.id.btn_female, R.id.btn_sign_up));
        assertEquals("female", SharedPreference.getSharedPrefData(app, "user_gender"));
        SignupActivity client = Robolectric.buildActivity(SignupActivity.class, signUp).setup().get();
        assertTrue(client.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SignUpFragment);

        Intent signIn = next(start(R.id.btn_salon, R.id.btn_male, R.id.btn_sign_in));
        assertEquals("male", SharedPreference.getSharedPrefData(app, "user_gender"));
        SalonSignUpActivity salon = Robolectric.buildActivity(SalonSignUpActivity.class, signIn).setup().get();
        assertTrue(salon.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSignIn);
    }

    @Test
    public void storedUserOpensItsHome() {
        TestBackend.signIn(app, TestBackend.newClient());
        assertEquals(com.miravia.client.activity.HomeActivity.class.getName(), next(start()).getComponent().getClassName());
        TestBackend.signIn(app, TestBackend.newSalon());
        assertEquals(com.miravia.salon.activity.HomeActivity.class.getName(), next(start()).getComponent().getClassName());
    }

    @Test
    public void switchingToArabicRestartsTheStartInArabic() {
        TestBackend.signIn(app, TestBackend.newSalon());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        language.findViewById(R.id.relative_arabic).performClick();
        Intent restart = next(language);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        Intent home = next(Robolectric.buildActivity(SplashActivity.class, restart).setup().get());
        Activity salonHome = Robolectric.buildActivity(com.miravia.salon.activity.HomeActivity.class, home).setup().get();
        assertEquals("الرئيسية", ((TextView) salonHome.findViewById(R.id.tv_center_title)).getText().toString());
    }
}

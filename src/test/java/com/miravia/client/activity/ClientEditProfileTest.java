/*
 * Drives the client's edit-profile screen and checks that the saved profile agrees on the device,
 * on the server and in the uploaded image. A newly created client is signed in first, and then
 * `ActivityClientEditProfile` is built. The test types a name and mobile number and picks an image
 * through the gallery option, and the shadow content resolver serves that image as
 * `TestBackend.PNG`. After done is tapped and the activity finishes, the test compares the stored
 * sign-in client with the server's client_detail. It also checks that the bytes behind the stored
 * image URL match a cached `image_` file and that `HomeActivity` was started.
 */
package com.miravia.client.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.miravia.R;
import com.miravia.TestBackend;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.miravia.TestBackend.waitFor;
import static com.miravia.TestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientEditProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void editProfileSavesNamePhoneAndPhoto() throws Exception {
        // The client is signed in before the activity is built, and its id is kept so the server
        // can be queried for the same client afterwards.
        String clientId = TestBackend.id(TestBackend.signIn(app, TestBackend.newClient()));
        ActivityClientEditProfile a = Robolectric.buildActivity(ActivityClientEditProfile.class, new Intent()).setup().visible().get();
        type(a, R.id.ed_name, "Sara Ali");
        type(a, R.id.ed_mobile, "551234567");
        tap(a, R.id.ci_profile_image);
        a.findViewById(R.id.tv_gallery).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The stream is registered before the result is delivered, so when the screen opens the
        // picked URI it reads the PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(TestBackend.PNG));
        // Answers the intent that the gallery tap launched with RESULT_OK and the picked URI, as
        // if the user had chosen that image.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        a.findViewById(R.id.tv_done).performClick();
        // Saving runs asynchronously, so stored and server state are read only once the activity
        // is finishing.
        waitFor(a::isFinishing);

        SignupModel.Clientinfo stored = AppManager.getInstant().getSignInClient(app).clientinfo;
        JsonObject server = TestBackend.call("client/client_detail", "client_id", clientId).getAsJsonObject("clientinfo");
        assertEquals("Sara Ali", stored.fullName);
        assertEquals("551234567", stored.phoneNumber);
        assertEquals("Sara Ali", server.get("full_name").getAsString());
        assertEquals("551234567", server.get("phone_number").getAsString());
        assertEquals(stored.profileImage, server.get("profile_image").getAsString());
        // Cache files named with the `image_` prefix are the images the screen wrote, and the last
        // entry that `listFiles` returns is the one compared with the upload.
        File[] saved = a.getCacheDir().listFiles((dir, n) -> n.startsWith("image_"));
        // Downloads the image from the URL the stored client now holds, so the check covers what
        // the server actually serves.
        try (InputStream in = new URL(stored.profileImage).openStream()) {
            assertArrayEquals(Files.readAllBytes(saved[saved.length - 1].toPath()), in.readAllBytes());
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

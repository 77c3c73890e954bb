/*
 * Robolectric tests of the shared AppManager helpers cover four things. These are a salon's time
 * schedule read from JSON, written back as JSON and turned into day and hour text, the progress
 * dialog, and time and date formatting.
 */
package com.miravia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.miravia.salon.models.ModelSignUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final AppManager appManager = AppManager.getInstant();

    @Test
    public void scheduleJsonInAndOut() {
        ModelSignUp salon = new Gson().fromJson("{\"saloninfo\":{\"time_schedule\":["
                + "{\"day\":\"Monday\",\"start_time\":\"09:00:00\",\"end_time\":\"18:30:00\"},"
                + "{\"day\":\"Friday\",\"start_time\":\"14:00:00\",\"end_time\":\"22:00:00\"}]}}", ModelSignUp.class);
        // The stored schedule is sent back as JSON when the profile is saved, and shown from that JSON
        String json = appManager.convertArrayListToJson((ArrayList<ModelSignUp.TimeSchedule>) salon.saloninfo.timeSchedule);
        // Each day is followed by a newline, the last one included.
        assertEquals("Monday\nFriday\n", appManager.convertJsonTolist(json));
        // 24-hour start and end times become 12-hour times with AM or PM, so 18:30:00 becomes
        // 06:30 PM.
        assertEquals("09:00 AM - 06:30 PM\n02:00 PM - 10:00 PM\n", appManager.convertJsonTolistfragmenttime(json));
        // Empty input yields empty text, not an exception.
        assertEquals("", appManager.convertJsonTolist(""));
        // An entry without a start or end time adds nothing.
        assertEquals("", appManager.convertJsonTolistfragmenttime("[{\"day\":\"Monday\"}]"));
    }

    @Test
    public void progressShownTwiceIsGoneOnceDismissed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        appManager.showProgressDialog(screen);
        appManager.showProgressDialog(screen);
        appManager.dismissProgressDialog();
        // A single dismiss must close every dialog that the two show calls opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void timesAndDatesShown() {
        assertEquals("06:30 PM", appManager.convertTimeintohhssformate("18:30:00"));
        // A time it cannot parse yields an empty string.
        assertEquals("", appManager.convertTimeintohhssformate("18h30"));
        assertEquals("05.03.2025 | 14:30", appManager.showSaloBookingDate("2025-03-05 14:30:00"));
        // Day first: the string is read as day/month/year.
        assertEquals("Wednesday", appManager.getdayFromdate("05/03/2025"));
        assertEquals("", appManager.getYYMMDDFormate(""));
        // A booking date is refused when it lies after the date it is compared with
        assertTrue(appManager.comparedate("06/03/2025", "05/03/2025"));
        // A date equal to the other is not refused, so the comparison is strict.
        assertFalse(appManager.comparedate("05/03/2025", "05/03/2025"));
        assertFalse(appManager.comparedate("04/03/2025", "05/03/2025"));
    }
}

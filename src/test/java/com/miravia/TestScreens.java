package com.miravia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do on screens: start, click, type, read, lay lists out, take photos, place the device. */
public class TestScreens {

    /** Starts a screen as its callers do, with extras key, value, key, value... (the backend stand-in running). */
    public static <T extends Activity> T start(Class<T> screen, String... extras) {
        // This also clears any failCalls or holdCalls mode and points the app back at the server.
        TestBackend.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are strings only. An odd trailing key is dropped.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View v) {
        v.performClick();
        // Runs posted work right away, so the click's effects are visible to the next line.
        idle();
    }

    public static void tap(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static View find(Object screenOrView, int id) {
        return screenOrView instanceof Activity ? ((Activity) screenOrView).findViewById(id) : ((View) screenOrView).findViewById(id);
    }

    public static void type(Object screenOrView, int id, String text) {
        ((TextView) find(screenOrView, id)).setText(text);
    }

    public static String text(Object screenOrView, int id) {
        return ((TextView) find(screenOrView, id)).getText().toString();
    }

    /** The texts of these views, each followed by '|'. */
    public static String texts(Object screenOrView, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(text(screenOrView, id)).append('|');
        return s.toString();
    }

    /** Lays a list out (closed drawers and dialogs are not laid out by the test's looper) and answers its item's view. */
    public static View row(ViewGroup list, int position) {
        // Exactly 1000 by 3000 px. A RecyclerView item beyond that height gets no holder, and the
        // null throws; a ListView child is counted from its first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView
                : list.getChildAt(position - ((ListView) list).getFirstVisiblePosition());
    }

    /** The image picker opened by opener hands the screen a camera photo. */
    public static void takePhoto(Activity a, View opener) {
        // Granted first so the camera tap starts the capture intent instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(opener);
        tap(a, R.id.tv_camera);
        // The result goes to the activity, which passes it to the picker fragment that started it.
        // The 4x4 bitmap stands as the camera's "data" thumbnail.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Puts the device at this position (its last GPS fix), with the location permission granted. */
    public static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the fix is set, so the app can read the last GPS
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}

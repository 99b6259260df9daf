/*
 * Gives each test a fresh local server and publishes its address before any screen is built.
 * Helpers pump the main looper until a condition holds and read dialogs and list rows.
 */
package com.jaldatra.fitbutler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.jaldatra.fitbutler.app.location.LocationModel;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.common.UserSettings;
import com.jaldatra.fitbutler.gymserver.GymServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh gym server stand-in, signed in as the seeded
 * member Amy at the Taipei location: the sign-in and location stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected GymServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, and it is stopped after each one.
        server = new GymServer(0);
        // Set before any activity is built, so the address is in place before the first request.
        System.setProperty("fitbutler.server", server.url());
        signIn("token-amy");
        // Several screens depend on this location; PackagesTest clears it to cover the case with
        // no location.
        UserSettings.getInstance().setCurrentLocation(new LocationModel(1, "loc-taipei"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void signIn(String token) {
        // commit writes synchronously; tests call this mid-test to swap tokens, for example to
        // "token-ended" after a screen has loaded.
        GApp.getAppContext().getSharedPreferences(LoginManager.PREFERENCES, 0).edit()
                .putString(LoginManager.KEY_USER_TOKEN, token).commit();
    }

    /** Runs the main looper, where the callbacks land, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 10 seconds; each pass runs the queued main-looper tasks, then sleeps 10 ms
        // so network threads can deliver more.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Whether a message dialog with that text has been shown. */
    protected static boolean shows(String text) {
        // Scans every dialog shown so far in the test, not only the latest, so an earlier dialog
        // with the same text also counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text));
    }

    protected static int rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // 0 until the screen has set an adapter, so await conditions on row counts simply keep
        // waiting.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static String row(Activity activity, int listId, int position) {
        // Compares by String.valueOf of the adapter item at that position.
        return String.valueOf(((ListView) activity.findViewById(listId)).getAdapter().getItem(position));
    }
}

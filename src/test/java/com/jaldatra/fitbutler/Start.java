/*
 * Opens home, then clicks each listed button in turn. Robolectric records the started Intent
 * instead of launching it, so each target activity is built from that Intent and its text is
 * dumped. Screens get a fixed wait rather than a condition, since each loads different content.
 */
package com.jaldatra.fitbutler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.fitbutler.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, not a test: the gym server stand-in, a seeded member signed in, then home under
 * Robolectric and each screen opened from its button, printing the text on screen.
 */
public class Start extends AppTestCase {
    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(home);
        for (int button : new int[] {R.id.my_bookings, R.id.schedule, R.id.packages, R.id.add_value_packages,
                R.id.relationships, R.id.suspend_records}) {
            home.findViewById(button).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The class named in the Intent's component is loaded by name and must be an Activity,
            // or asSubclass throws.
            show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        }
    }

    private static void show(Activity screen) throws InterruptedException {
        long settled = System.currentTimeMillis() + 1500;
        // A fixed 1.5 s wait, pumped through await, gives the screen's requests time to finish.
        await(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + screen.getTitle() + "\n" + text(screen.findViewById(android.R.id.content)));
    }

    /** Each TextView's text and each list's rows, a line each. */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        // ListView is checked first because it is also a ViewGroup; with no adapter yet it falls
        // through to the ViewGroup branch.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) text.append("  - ").append(list.getItemAtPosition(i)).append('\n');
        } else if (view instanceof TextView && view.isShown()) {
            // isShown skips TextViews that are hidden themselves or by an ancestor, so hidden
            // labels print nothing.
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}

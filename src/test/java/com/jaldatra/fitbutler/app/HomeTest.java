/*
 * Checks home's unread count for the signed-in member and that the relationships button opens her
 * list.
 */
package com.jaldatra.fitbutler.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.main.MainActivity;
import com.jaldatra.fitbutler.app.relationships.list.RelationshipsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {
    @Test
    public void homeShowsTheUnreadCountAndOpensRelationships() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = home.findViewById(R.id.unread_count);
        // The text stays empty until the count arrives, so waiting for any text waits for the
        // answer.
        await(() -> count.getText().length() > 0);
        assertEquals("Unread notifications: 2", count.getText().toString());

        // Relationships send no token: the session cookie of home's request names the member.
        home.findViewById(R.id.relationships).performClick();
        // The click only records the Intent; the relationships screen is built from it so its
        // extras carry over.
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity relationships = Robolectric.buildActivity(RelationshipsActivity.class, intent).setup().get();
        // Two rows are expected, Ben Lin first and Cathy Wang second.
        await(() -> rows(relationships, R.id.relationships) == 2);
        assertEquals("Ben Lin (family)", row(relationships, R.id.relationships, 0));
        assertEquals("Cathy Wang (friend)", row(relationships, R.id.relationships, 1));
    }
}

package com.jaldatra.fitbutler.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {
    @Test
    public void homeShowsTheUnreadCount() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = home.findViewById(R.id.unread_count);
        await(() -> count.getText().length() > 0);
        assertEquals("Unread notifications: 2", count.getText().toString());
    }
}

/*
 * Checks that NotificationActivity shows the title and message stored in preferences, that its
 * zoom and share buttons pass assertZoomsAndShares with the stored title, and that its back button
 * finishes the screen.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The screen of a stored notification. */
public class NotificationActivityTest extends AppTestBase {
    @Test
    @Config(qualifiers = "xxhdpi")
    public void showsStoredNotificationZoomsSharesAndGoesBack() {
        // Stored before start, so they are in place when the screen first reads them.
        prefs().edit().putString("notification_message", "message").putString("notification_title", "title").commit();
        NotificationActivity screen = start(NotificationActivity.class);
        TextView text = screen.findViewById(R.id.textReadContain);
        assertEquals("message", text.getText().toString());
        assertEquals("title", ((TextView) screen.findViewById(R.id.textreadingtitle)).getText().toString());

        assertZoomsAndShares(screen, R.id.butzoomin, R.id.butzoomout, R.id.butshare, "title");

        click(screen, R.id.buttonreadingback);
        assertTrue(screen.isFinishing());
    }
}

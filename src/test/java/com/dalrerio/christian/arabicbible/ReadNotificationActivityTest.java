/*
 * Follows the verse of the day: a verse stored under the "verse" preference is opened from the
 * main screen's verse button and shown by ReadNotificationActivity, whose go button opens the main
 * screen and whose back button just closes it.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

/** The verse of the day, from the main screen's verse button. */
public class ReadNotificationActivityTest extends AppTestBase {
    @Test
    public void verseButtonShowsStoredVerseAndGoOpensMainScreen() throws Exception {
        database();
        // Entry 0 is stored so the shown text can be compared exactly.
        String verse = context.getResources().getStringArray(R.array.verses)[0];
        prefs().edit().putString("verse", verse).commit();
        NewMainActivity main = start(NewMainActivity.class);
        click(main, R.id.verse);
        // The verse button's intent is taken and passed to start, so the screen sees exactly what
        // the button sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadNotificationActivity.class.getName(), intent.getComponent().getClassName());
        ReadNotificationActivity read = start(ReadNotificationActivity.class, intent);
        assertEquals(verse, ((TextView) read.findViewById(R.id.textReadContain)).getText().toString());

        click(read, R.id.gotobutton);
        assertEquals(".NewMainActivity", next(read));
        assertTrue(read.isFinishing());
    }

    @Test
    public void backButtonCloses() {
        ReadNotificationActivity read = start(ReadNotificationActivity.class,
                new Intent(context, ReadNotificationActivity.class).putExtra("read", "verse"));
        // Back finishes the screen without starting another, so next returns null.
        click(read, R.id.prevrbutton);
        assertTrue(read.isFinishing());
        assertNull(next(read));
    }
}

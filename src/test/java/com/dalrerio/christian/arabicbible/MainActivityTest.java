/*
 * Checks the older main screen, MainActivity. Its two testament buttons open the old and new book
 * lists, and tapping a book opens ReadingActivity. A continue button appears once a book has been
 * read, and settings, about and back are also covered. Robolectric only records started intents,
 * so each target screen is built by hand from the recorded intent. ReadingActivity's static
 * title_get and testmentno carry the chosen book between screens, and tests set them to other
 * values first to prove they get written.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalrerio.christian.arabicbible.Models.NavDrawerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {
    /** Opens the book list that a main screen's button starts and taps one book. */
    private static ListView tapBook(MainActivity main, int button, String list, int position) throws Exception {
        click(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent's short class name shows which list the button opened.
        assertEquals(list, intent.getComponent().getShortClassName());
        Activity books = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ListView lv = books.findViewById(R.id.mainListView);
        // Passes the position as both position and id with no view, which is enough to fire the
        // list's item listener.
        lv.performItemClick(null, position, position);
        idle();
        assertEquals(".ReadingActivity", next(books));
        return lv;
    }

    @Test
    public void testamentButtonsListTheirBooksAndATapOpensTheBook() throws Exception {
        database();
        MainActivity main = start(MainActivity.class);
        String[] oldNames = context.getResources().getStringArray(R.array.old_gen_name_array);
        String[] newNames = context.getResources().getStringArray(R.array.new_gen_name_array);
        // Set to the other testament first, so the assert of 1 below proves the old list wrote it.
        ReadingActivity.testmentno = 2;
        tapBook(main, R.id.butonoldgen, ".OldGenActivitylist", 1);
        assertEquals(oldNames[1], ReadingActivity.title_get);
        assertEquals(1, ReadingActivity.testmentno);
        ListView lv = tapBook(main, R.id.new_generation, ".NewGenActivitylist", 4);
        assertEquals(newNames[4], ReadingActivity.title_get);
        assertEquals(2, ReadingActivity.testmentno);
        // The new-testament list holds 27 books, and its last item's title is newNames[26].
        assertEquals(27, lv.getAdapter().getCount());
        assertEquals(newNames[26], ((NavDrawerItem) lv.getAdapter().getItem(26)).getTitle());
    }

    @Test
    public void continueAppearsAfterABookWasReadAndOpensIt() throws Exception {
        database();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // No book has been read yet, so continue is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.contb).getVisibility());
        String mark = context.getResources().getStringArray(R.array.new_gen_name_array)[1];
        // The main screen is paused, the reading screen opens on the second new book, and then the
        // static fields are cleared before resuming. The continue button must therefore get its
        // book from what the reading screen stored, not from those fields.
        controller.pause();
        ReadingActivity.title_get = mark;
        ReadingActivity.testmentno = 2;
        start(ReadingActivity.class);
        ReadingActivity.title_get = "";
        ReadingActivity.testmentno = 1;
        controller.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.contb).getVisibility());
        click(main, R.id.contb);
        assertEquals(".ReadingActivity", next(main));
        assertEquals(mark, ReadingActivity.title_get);
        assertEquals(2, ReadingActivity.testmentno);
    }

    @Test
    public void settingsAboutAndBack() throws Exception {
        database();
        MainActivity main = start(MainActivity.class);
        // Set to 2 first, so the assert of 1 proves the old screen's settings button wrote it.
        NewSettingsActivity.req = 2;
        click(main, R.id.settingbuttonold);
        assertEquals(".NewSettingsActivity", next(main));
        assertEquals(1, NewSettingsActivity.req);

        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The about dialog's message must contain both the app name and the version string.
        String about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(about.contains(context.getString(R.string.app_name)));
        assertTrue(about.contains(context.getString(R.string.ver_name)));

        assertBackAsksBeforeLeaving(main);
    }
}

/*
 * Drives the bookmark list screen. Bookmarks are written directly through DataBaseHandler, the
 * screen is opened from the new main screen's options menu, and its rows, tap and long press are
 * checked against both the adapter and the database. A tap must pass the chosen chapter to
 * ReadingActivityNew through its static fields, so the test clears those fields first. A long
 * press must ask for confirmation before deleting anything.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Models.getDrawerItem;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The bookmarks, from the main screen's options menu. */
public class GetSavedActivitylistTest extends AppTestBase {
    /**
     * Filled in by saveTwo, so these are only valid after it has run.
     */
    private String[] old, nw;

    /** Saves Exodus 2 and Mark 3, as the reading screen's bookmark button does. */
    private DataBaseHandler saveTwo() throws Exception {
        DataBaseHandler db = database();
        old = context.getResources().getStringArray(R.array.old_gen_name_array);
        nw = context.getResources().getStringArray(R.array.new_gen_name_array);
        // The arguments are name, chapter, testament and book index: old[1] chapter 2 in testament
        // 1, then nw[1] chapter 3 in testament 2, both at index 1.
        db.saveReading(old[1], 2, 1, 1);
        db.saveReading(nw[1], 3, 2, 1);
        return db;
    }

    private static String row(ListView lv, int position) {
        // Builds the row view from the adapter with no recycled view, so the title can be read
        // even for rows the ListView has not laid out.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void menuListsBookmarksAndTapOpensThatChapter() throws Exception {
        saveTwo();
        NewMainActivity main = start(NewMainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_books);
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GetSavedActivitylist.class.getName(), intent.getComponent().getClassName());
        GetSavedActivitylist saved = start(GetSavedActivitylist.class, intent);
        ListView lv = saved.findViewById(R.id.mainListView);
        assertEquals(2, lv.getAdapter().getCount());
        // Rows come back in save order, and each title ends with a space and the chapter number,
        // for example old[1] followed by " 2".
        assertTrue(row(lv, 0).startsWith(old[1]) && row(lv, 0).endsWith(" 2"));
        assertTrue(row(lv, 1).startsWith(nw[1]) && row(lv, 1).endsWith(" 3"));

        // The static fields are reset to values no chapter has, so assertChapter can only pass if
        // the tap wrote them.
        ReadingActivityNew.title_get = "";
        ReadingActivityNew.nextp = ReadingActivityNew.genno = ReadingActivityNew.testmentno = -1;
        shadowOf(lv).performItemClick(1);
        idle();
        assertEquals(".ReadingActivityNew", next(saved));
        // The tapped row's name, chapter 3, book index 1 and testament 2 must all be set.
        assertChapter(nw[1], 3, 1, 2);
    }

    @Test
    public void longPressAsksAndOnlyYesRemovesBookmark() throws Exception {
        DataBaseHandler db = saveTwo();
        GetSavedActivitylist saved = start(GetSavedActivitylist.class);
        ListView lv = saved.findViewById(R.id.mainListView);

        // The negative button must leave both the stored rows and the shown list as they were.
        lv.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, db.getsaved().size());
        assertEquals(2, lv.getAdapter().getCount());

        lv.getChildAt(0).performLongClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Yes removes the first row, old[1], from the database and from the shown list without the
        // screen being reopened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ArrayList<getDrawerItem> left = db.getsaved();
        assertEquals(1, left.size());
        assertEquals(nw[1], left.get(0).getName());
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(row(lv, 0).startsWith(nw[1]));
    }
}

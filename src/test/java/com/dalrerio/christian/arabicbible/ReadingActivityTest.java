/*
 * Covers ReadingActivity, which shows a whole book at once. Opened from the New Testament book
 * list, it must show every chapter and record the book for continuing; its zoom, share and back
 * buttons must work; and a database without tables must end in a toast. The reference text comes
 * from book, which reads the same newdata.db file the screen loads.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The whole-book reading screen. */
public class ReadingActivityTest extends AppTestBase {
    /** The book's chapters from the shipped db, each followed by a line break. */
    private String book(String table, String name) {
        StringBuilder sb = new StringBuilder();
        // Rows are ordered by part so that the joined text follows chapter order;
        // try-with-resources closes the cursor and then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("newdata.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT text FROM " + table + " WHERE name = ? ORDER BY part", new String[]{name})) {
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append("\n");
            }
        }
        return sb.toString();
    }

    @Test
    public void bookFromListShowsEveryChapterAndIsRecordedForContinue() throws Exception {
        database();
        NewGenActivitylist list = start(NewGenActivitylist.class);
        // Item 1 of the list is new_gen_name_array[1], the second New Testament book.
        shadowOf((ListView) list.findViewById(R.id.mainListView)).performItemClick(1);
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), intent.getComponent().getClassName());
        ReadingActivity reading = start(ReadingActivity.class, intent);

        String name = context.getResources().getStringArray(R.array.new_gen_name_array)[1];
        String expected = book("Allwithnew", name);
        TextView text = reading.findViewById(R.id.textReadContain);
        // The text appears only after start returns, so it is polled with waitFor.
        waitFor(() -> expected.equals(text.getText().toString()));
        assertEquals(name, ((TextView) reading.findViewById(R.id.textreadingtitle)).getText().toString());
        assertEquals(name, prefs().getString("title", ""));
        // pref_last_old_testment holds 2 because the book is from the New Testament.
        assertEquals(2, prefs().getInt("pref_last_old_testment", 0));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void zoomShareAndBack() throws Exception {
        database();
        CommonClass.Allow_Counter = true;
        // Without an intent, the screen reads its book and testament from these statics.
        ReadingActivity.title_get = context.getResources().getStringArray(R.array.old_gen_name_array)[0];
        ReadingActivity.testmentno = 1;
        ReadingActivity reading = start(ReadingActivity.class);
        assertZoomsAndShares(reading, R.id.butzoomin, R.id.butzoomout, R.id.butshare, ReadingActivity.title_get);

        click(reading, R.id.buttonreadingback);
        assertTrue(reading.isFinishing());
    }

    @Test
    public void databaseErrorWhileLoadingTheBookIsToldInAToast() throws Exception {
        File file = context.getDatabasePath("newdata.db");
        file.getParentFile().mkdirs();
        // An empty file opens as a database with no tables, so loading the book fails and the
        // screen must show its fixed error toast; waitFor polls until a toast exists.
        assertTrue(file.createNewFile()); // a database without tables
        ReadingActivity.title_get = context.getResources().getStringArray(R.array.old_gen_name_array)[0];
        ReadingActivity.testmentno = 1;
        start(ReadingActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("حدث خطأ غير متوقع من فضلك اعد المحاولة مرة اخري", ShadowToast.getTextOfLatestToast());
    }
}

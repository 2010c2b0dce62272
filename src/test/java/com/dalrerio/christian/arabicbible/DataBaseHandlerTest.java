/*
 * Checks DataBaseHandler against the database copied to newdata.db: chapter counts and chapter
 * text for each testament, saving and deleting bookmarks, and Arabic word search, plus the
 * background runner in Utils. Each test gets its handler from database(). Expected text comes from
 * stored(), which opens the same file read-only and looks rows up by name and part. The handler's
 * answers are therefore compared with the stored rows rather than with literal text. Testament 1
 * reads the table Allwith with the old-book names, and testament 2 reads Allwithnew with the
 * new-book names.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrerio.christian.arabicbible.Models.getDrawerItem;
import com.dalrerio.christian.arabicbible.Models.getSearchItem;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;
import com.dalrerio.christian.arabicbible.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules of the shipped database's reader that the reading, search and bookmark screens use. */
public class DataBaseHandlerTest extends AppTestBase {
    /**
     * Testament 1 book names from the app's resources, which are the same names that stored()
     * matches against the name column.
     */
    private String[] old() {
        return context.getResources().getStringArray(R.array.old_gen_name_array);
    }

    private String[] nt() {
        return context.getResources().getStringArray(R.array.new_gen_name_array);
    }

    /** A chapter's text read by column name, straight from the copied file. */
    private String stored(String table, String name, int part) {
        // The table name is joined into the SQL because SQLite cannot bind identifiers, while name
        // and part are bound. The connection is read-only and is closed in finally, so looking up
        // a row changes nothing the handler reads.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(
                context.getDatabasePath("newdata.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = raw.rawQuery("SELECT text FROM " + table + " WHERE name=? AND part=?",
                new String[]{name, String.valueOf(part)})) {
            // A missing row fails the test here instead of yielding null, so an empty result from
            // the handler can never match by accident.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        } finally {
            raw.close();
        }
    }

    @Test
    public void readsChaptersAndChapterCountsOfEachTestament() throws Exception {
        DataBaseHandler db = database();
        String[] old = old(), nt = nt();
        // Counts in the data used here: old[0] has 3 chapters, old[1] has 2 and old[3] has none. A
        // book without rows gives 0 rather than an error.
        assertEquals(3, db.getparttotal(old[0], 1));
        assertEquals(2, db.getparttotal(old[1], 1));
        assertEquals(0, db.getparttotal(old[3], 1));
        assertEquals(2, db.getparttotal(nt[0], 2));
        assertEquals(3, db.getparttotal(nt[1], 2));
        // nt[0] has chapters, but asked under testament 1 it gives 0, because the testament picks
        // the table and names are not looked up across both.
        assertEquals(0, db.getparttotal(nt[0], 1));

        assertEquals(stored("Allwith", old[0], 2), db.getpart(2, old[0], 1));
        assertEquals(stored("Allwithnew", nt[1], 3), db.getpart(3, nt[1], 2));
        // getnextgen returns chapter 1 of the named book, since its result equals part 1 of that
        // book.
        assertEquals(stored("Allwith", old[1], 1), db.getnextgen(old[1], 1));
        assertEquals(stored("Allwithnew", nt[1], 1), db.getnextgen(nt[1], 2));
        // getprevgen takes the chapter number directly. Passing getparttotal's 3 reads the last
        // chapter, part 3 of old[0].
        assertEquals(stored("Allwith", old[0], 3), db.getprevgen(old[0], db.getparttotal(old[0], 1), 1));
        assertEquals(stored("Allwithnew", nt[0], 2), db.getprevgen(nt[0], 2, 2));

        // A testament that is neither 1 nor 2 reads nothing.
        assertEquals("", db.getpart(1, old[0], 3));
        assertEquals(0, db.getparttotal(old[0], 3));
        assertEquals("", db.getnextgen(old[0], 3));
        assertEquals("", db.getprevgen(old[0], 1, 3));
    }

    @Test
    public void savedReadingsComeBackInOrderAndDuplicatesAreDeletedTogether() throws Exception {
        DataBaseHandler db = database();
        String[] old = old(), nt = nt();
        // Counted first so the test holds whatever bookmarks the data starts with. The new rows
        // must follow them, starting at index before.
        int before = db.getsaved().size();
        // The arguments are name, chapter, testament and book index, as the row checks below read
        // back: nt[1], 3, 2, 1.
        db.saveReading(nt[1], 3, 2, 1);
        db.saveReading(old[2], 2, 1, 2);
        // The same bookmark saved twice is kept as two rows, so the count grows by 3.
        db.saveReading(old[2], 2, 1, 2);
        ArrayList<getDrawerItem> saved = db.getsaved();
        assertEquals(before + 3, saved.size());
        getDrawerItem row = saved.get(before);
        assertEquals(nt[1], row.getName());
        assertEquals(3, row.getPartno());
        assertEquals(2, row.getTestment());
        assertEquals(1, row.getGenno());

        // A single delete with the duplicated values removes both copies, leaving before + 1 rows,
        // and the row that stays is the nt[1] bookmark.
        db.deleteReading(old[2], 2, 1, 2);
        saved = db.getsaved();
        assertEquals(before + 1, saved.size());
        assertEquals(nt[1], saved.get(before).getName());
    }

    @Test
    public void searchFindsTheWordInBothTestamentsOnlyWhenArabic() throws Exception {
        DataBaseHandler db = database();
        String[] old = old(), nt = nt();
        String word = "النور";
        // The second argument turns Arabic search on. With false, the same word finds nothing, as
        // the last assert checks.
        ArrayList<getSearchItem> results = db.searchDBall(word, true);
        assertEquals(3, results.size());
        // Each hit is flattened to title|part|gen|testament so the check ignores result order. For
        // example, old[2]|2|2|1 is chapter 2 of book index 2 in testament 1.
        Set<String> found = new HashSet<>();
        for (getSearchItem item : results) {
            found.add(item.getTitle() + "|" + item.getPart() + "|" + item.getGen() + "|" + item.getTestment());
            assertTrue(item.getText(), item.getText().contains(word));
        }
        Set<String> expected = new HashSet<>();
        expected.add(old[0] + "|1|0|1");
        expected.add(old[2] + "|2|2|1");
        expected.add(nt[0] + "|2|0|2");
        assertEquals(expected, found);
        assertTrue(db.searchDBall(word, false).isEmpty());
    }

    @Test
    public void searchSnippetIsFoundWhateverTheCaseOfTheWord() throws Exception {
        DataBaseHandler db = database();
        addChapter(old()[0], 0, "Amen");
        // The uppercase query still matches the stored Amen, and the snippet returned keeps the
        // stored text's case, not the query's.
        ArrayList<getSearchItem> results = db.searchDBall("AMEN", true);
        assertEquals(1, results.size());
        assertEquals("Amen", results.get(0).getText());
    }

    @Test
    public void backgroundWorkEndsItsThread() throws Exception {
        // A copy-on-write list, because onBack adds to it on worker threads while waitFor reads it
        // from the test thread.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        Utils.backgroundCallback work = new Utils.backgroundCallback() {
            public void onStart() {
            }

            public void onBack() {
                threads.add(Thread.currentThread());
            }

            public void onFinish() {
            }
        };
        // Both overloads, with and without an activity, are run. Each must record the thread
        // onBack ran on, and waitFor polls until both threads are recorded and no longer alive.
        Utils.doSomethingInBackground(work, Robolectric.buildActivity(Activity.class).get());
        Utils.doSomethingInBackground(work);
        waitFor(() -> threads.size() == 2 && threads.stream().noneMatch(Thread::isAlive));
    }
}

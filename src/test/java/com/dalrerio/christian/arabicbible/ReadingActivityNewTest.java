/*
 * Exercises the chapter reader ReadingActivityNew against the database that database() provides:
 * opening a chapter and saving the position, paging by buttons and swipes across book boundaries,
 * the menu panel, the digit and diacritic filters, and the quick-jump dialog. Every test enters
 * through open, which sets the static fields the screen reads and then starts it. assertAt
 * compares the shown text with DataBaseHandler.getpart and also checks the title and the saved
 * position. The paging cases depend on the database's chapter counts: Old Testament book 0 has
 * three chapters, book 1 two, book 2 two, and book 3 none.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Models.getDrawerItem;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class ReadingActivityNewTest extends AppTestBase {
    private DataBaseHandler db;
    private String[] old, nt;

    /** Opens a book of the Old Testament at chapter 1, as the book list does. */
    private ReadingActivityNew open(int book) throws Exception {
        db = database();
        old = context.getResources().getStringArray(R.array.old_gen_name_array);
        nt = context.getResources().getStringArray(R.array.new_gen_name_array);
        CommonClass.Allow_Counter = true;
        // The screen takes book name, book index, chapter and testament (1 Old, 2 New) from these
        // statics, so they are set before start.
        ReadingActivityNew.title_get = old[book];
        ReadingActivityNew.genno = book;
        ReadingActivityNew.nextp = 1;
        ReadingActivityNew.testmentno = 1;
        return start(ReadingActivityNew.class);
    }

    private static String text(ReadingActivityNew a) {
        return ((TextView) a.findViewById(R.id.textReadContain)).getText().toString();
    }

    private static String title(ReadingActivityNew a) {
        return ((TextView) a.findViewById(R.id.textreadingtitle)).getText().toString();
    }

    /** The text, title and position show chapter part of the book at index gen of testament t. */
    private void assertAt(ReadingActivityNew a, String[] books, int t, int gen, int part) {
        assertEquals(db.getpart(part, books[gen], t), text(a));
        assertEquals(books[gen], title(a));
        assertChapter(books[gen], part, gen, t);
    }

    private static boolean hasDigits(String s) {
        return s.chars().anyMatch(c -> c >= '0' && c <= '9');
    }

    private static boolean hasMarks(String s) {
        // U+064B to U+0652 is the Unicode range of Arabic vowel marks, fathatan through sukun.
        return s.chars().anyMatch(c -> c >= 0x064B && c <= 0x0652);
    }

    /**
     * Down, move and up events are sent 20 ms apart at y = 300, so 600 to 50 is a 550-pixel
     * right-to-left swipe lasting 40 ms; idle then runs whatever the gesture queued.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        idle();
    }

    /**
     * From book 0 chapter 1, next gives chapter 2, then 3, then book 1 chapter 1, and prev returns
     * to book 0 chapter 3. The four nexts then give book 1 chapters 1 and 2 and book 2 chapters 1
     * and 2.
     */
    @Test
    public void opensChapterSavesItsPositionAndPagesByButtonsAcrossBooks() throws Exception {
        ReadingActivityNew a = open(0);
        assertAt(a, old, 1, 0, 1);
        // Opening alone stores the title, chapter, book index and testament; defaults of 0 and -1
        // keep a missing key from passing by accident.
        assertEquals(old[0], prefs().getString("title", ""));
        assertEquals(1, prefs().getInt("pref_last_part", 0));
        assertEquals(0, prefs().getInt("pref_last_gen", -1));
        assertEquals(1, prefs().getInt("pref_last_testment", 0));

        click(a, R.id.prevrbutton); // the first chapter of the first book stays put
        assertAt(a, old, 1, 0, 1);
        click(a, R.id.nextrbutton);
        assertAt(a, old, 1, 0, 2);
        click(a, R.id.nextrbutton);
        click(a, R.id.nextrbutton); // past the last chapter: the next book
        assertAt(a, old, 1, 1, 1);
        click(a, R.id.prevrbutton); // before chapter 1: the previous book's last chapter
        assertAt(a, old, 1, 0, 3);

        for (int i = 0; i < 4; i++) {
            click(a, R.id.nextrbutton);
        }
        assertAt(a, old, 1, 2, 2);
        click(a, R.id.nextrbutton); // the next book has no rows: stays on the last chapter
        assertAt(a, old, 1, 2, 2);
    }

    @Test
    public void nextOnTheLastChapterOfTheLastBookStaysPut() throws Exception {
        // Index 46 is the last Old Testament book, so the only way forward would be the New
        // Testament; the saved position must stay at chapter 1 of that book with testament 1.
        ReadingActivityNew a = open(46);
        addChapter(old[46], 46, "text");
        click(a, R.id.nextrbutton);
        assertChapter(old[46], 1, 46, 1);
    }

    @Test
    public void swipesPageLikeTheButtons() throws Exception {
        ReadingActivityNew a = open(1);
        View page = a.findViewById(R.id.scrollViewread);
        fling(page, 600, 50); // right to left: next
        assertAt(a, old, 1, 1, 2);
        fling(page, 600, 50);
        assertAt(a, old, 1, 2, 1);
        fling(page, 50, 600); // left to right: previous
        assertAt(a, old, 1, 1, 2);
    }

    /**
     * The menu button toggles the panel between GONE and VISIBLE. Bookmark is pressed after next,
     * so the saved row must carry chapter 2, not the opening chapter 1, along with testament 1 and
     * book index 1.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void menuPanelZoomShareBookmarkSearchAndExit() throws Exception {
        ReadingActivityNew a = open(1);
        View panel = a.findViewById(R.id.RelativeMenuread);
        assertEquals(View.GONE, panel.getVisibility());
        click(a, R.id.menubutton);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(a, R.id.menubutton);
        assertEquals(View.GONE, panel.getVisibility());

        assertZoomsAndShares(a, R.id.zoominbutton, R.id.zoomoutbutton, R.id.sharebutton, old[1]);

        click(a, R.id.nextrbutton);
        click(a, R.id.bookmarkbutton);
        ArrayList<getDrawerItem> saved = db.getsaved();
        getDrawerItem row = saved.get(saved.size() - 1);
        assertEquals(old[1], row.getName());
        assertEquals(2, row.getPartno());
        assertEquals(1, row.getTestment());
        assertEquals(1, row.getGenno());

        assertFalse(a.isFinishing());
        click(a, R.id.searchbutton);
        assertEquals(".SearchActivitylist", next(a));
        assertTrue(a.isFinishing());

        ReadingActivityNew b = open(0);
        click(b, R.id.Exitbutton);
        assertTrue(b.isFinishing());
    }

    @Test
    public void numberAndDiacriticFiltersToggle() throws Exception {
        ReadingActivityNew a = open(0);
        String full = text(a);
        assertTrue(hasDigits(full) && hasMarks(full));

        click(a, R.id.nonumbersbutton);
        assertFalse(hasDigits(text(a)));
        assertTrue(hasMarks(text(a)));
        click(a, R.id.nonumbersbutton);
        assertEquals(full, text(a));

        click(a, R.id.nocomsbutton);
        assertFalse(hasMarks(text(a)));
        assertTrue(hasDigits(text(a)));
        click(a, R.id.nocomsbutton);
        assertEquals(full, text(a));

        click(a, R.id.nocomsbutton);
        click(a, R.id.nonumbersbutton);
        assertFalse(hasDigits(text(a)) || hasMarks(text(a)));
    }

    @Test
    public void filterSettingsApplyOnOpenAndWhilePaging() throws Exception {
        // A stored value of 1 for pref_enable_numbers hides digits as soon as the screen opens;
        // pref_enable_coms does the same for marks, and both stay in force on the next chapter.
        prefs().edit().putInt("pref_enable_numbers", 1).commit();
        ReadingActivityNew a = open(0);
        assertFalse(hasDigits(text(a)));
        assertTrue(hasMarks(text(a)));

        prefs().edit().putInt("pref_enable_coms", 1).commit();
        ReadingActivityNew b = open(0);
        assertFalse(hasDigits(text(b)) || hasMarks(text(b)));
        click(b, R.id.nextrbutton);
        assertEquals(2, ReadingActivityNew.nextp);
        assertFalse(text(b).isEmpty() || hasDigits(text(b)) || hasMarks(text(b)));
    }

    @Test
    public void quickJumpToNewTestamentThenPagesWithinIt() throws Exception {
        ReadingActivityNew a = open(0);
        click(a, R.id.gotobutton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.gen_spinner)).setSelection(47);
        idle();
        Spinner parts = dialog.findViewById(R.id.parts_spinner);
        assertEquals(2, parts.getCount());
        parts.setSelection(1);
        idle();
        dialog.findViewById(R.id.buttongoto).performClick();
        idle();
        assertAt(a, nt, 2, 0, 2);
        assertFalse(dialog.isShowing());

        click(a, R.id.nextrbutton); // past the last chapter: the next New Testament book
        assertAt(a, nt, 2, 1, 1);
        click(a, R.id.prevrbutton);
        assertAt(a, nt, 2, 0, 2);
    }
}

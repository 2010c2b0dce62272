/*
 * Checks SearchActivitylist, reached from the main screen's search menu item. A search for WORD
 * must list one row per matching chapter across both testaments, show a snippet of that chapter's
 * diacritic-free text with every occurrence coloured red, and open ReadingActivityNew at that
 * chapter when a row is tapped. The search button shows only once three characters are typed. The
 * reference text is read directly from newdata.db by text.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen. */
public class SearchActivitylistTest extends AppTestBase {
    private static final String WORD = "النور";

    @Test
    public void searchListsBothTestamentsWithEveryMatchRedAndTapOpensChapter() throws Exception {
        database();
        NewMainActivity main = start(NewMainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivitylist.class.getName(), intent.getComponent().getClassName());
        SearchActivitylist search = start(SearchActivitylist.class, intent);
        ((EditText) search.findViewById(R.id.editSearch)).setText(WORD);
        click(search, R.id.buttonsearch);

        String[] old = context.getResources().getStringArray(R.array.old_gen_name_array);
        String[] nw = context.getResources().getStringArray(R.array.new_gen_name_array);
        // The db's matches: Genesis 1 and Leviticus 2 (old), Matthew 2 (new).
        List<String> books = Arrays.asList(old[0], old[2], nw[0]);
        List<String> texts = Arrays.asList(text("Allwith", old[0], 1), text("Allwith", old[2], 2),
                text("Allwithnew", nw[0], 2));
        ListView lv = search.findViewById(R.id.mainListView);
        assertEquals(3, lv.getAdapter().getCount());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(row);
            // Rows are built by calling getView directly; each row's title must contain its book
            // name, and its snippet must be a substring of that chapter's text.
            assertTrue(((TextView) row.findViewById(R.id.titlegets1)).getText().toString().contains(books.get(i)));
            Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.textgets1)).getText();
            String plain = shown.toString();
            assertTrue(texts.get(i).contains(plain));
            List<Integer> matches = new ArrayList<>();
            // Each search restarts indexOf one past the last hit, so overlapping occurrences are
            // counted too.
            for (int at = plain.indexOf(WORD); at >= 0; at = plain.indexOf(WORD, at + 1)) {
                matches.add(at);
            }
            ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
            assertFalse(matches.isEmpty());
            // There must be one span per occurrence, each opaque red 0xFFFF0000 in ARGB and
            // exactly WORD.length() characters long from a matched start; the non-empty check
            // keeps a row without a match from passing.
            assertEquals(matches.size(), spans.length);
            for (ForegroundColorSpan span : spans) {
                assertEquals(0xFFFF0000, span.getForegroundColor());
                assertTrue(matches.contains(shown.getSpanStart(span)));
                assertEquals(shown.getSpanStart(span) + WORD.length(), shown.getSpanEnd(span));
            }
        }

        // Row 1 is old[2] chapter 2, so the saved position must be chapter 2, book index 2,
        // testament 1, and the search screen finishes.
        rows.get(1).findViewById(R.id.searchclick).performClick();
        idle();
        assertEquals(".ReadingActivityNew", next(search));
        assertChapter(old[2], 2, 2, 1);
        assertTrue(search.isFinishing());

        // The row views were built earlier, so row 2 can still be tapped after the screen
        // finished; it opens nw[0] chapter 2 with testament 2.
        rows.get(2).findViewById(R.id.searchclick).performClick();
        idle();
        assertEquals(".ReadingActivityNew", next(search));
        assertChapter(nw[0], 2, 0, 2);
    }

    @Test
    public void searchButtonShowsOnlyFromThreeCharacters() throws Exception {
        database();
        SearchActivitylist search = start(SearchActivitylist.class);
        EditText edit = search.findViewById(R.id.editSearch);
        View button = search.findViewById(R.id.buttonsearch);
        assertEquals(View.GONE, button.getVisibility());
        // Two characters keep the button hidden and three show it; clearing the field hides it
        // again.
        edit.setText(WORD.substring(0, 2));
        assertEquals(View.GONE, button.getVisibility());
        edit.setText(WORD.substring(0, 3));
        assertEquals(View.VISIBLE, button.getVisibility());
        edit.setText("");
        assertEquals(View.GONE, button.getVisibility());
    }

    /** The chapter's diacritic-free text, which search reads, without line breaks. */
    private String text(String table, String name, int part) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("newdata.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT textwithout FROM " + table + " WHERE name = ? AND part = ?",
                     new String[]{name, String.valueOf(part)})) {
            assertTrue(c.moveToFirst());
            // Line breaks are stripped because the listed snippet has none, and
            // assertTrue(moveToFirst) fails if the chapter row is missing.
            return c.getString(0).replace("\n", "").replace("\r", "");
        }
    }
}

package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The new design's book list, opened from the main screen's testament buttons. */
public class BookListsTest extends AppTestBase {
    /** Clicks a testament button of the main screen and starts the list it opens. */
    private DesignNewActivitylist openFromMain(int button) throws Exception {
        // The copied database must exist before the main screen opens.
        database();
        NewMainActivity main = start(NewMainActivity.class);
        // The main screen's first-run copy ends 5 s after it opens; the app must keep running after it.
        String firstRun = "firstRun" + context.getString(R.string.app_version);
        waitFor(() -> prefs().getBoolean(firstRun, false));
        click(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The button must start the list by an explicit intent, which is then started as is.
        assertEquals(DesignNewActivitylist.class.getName(), intent.getComponent().getClassName());
        return start(DesignNewActivitylist.class, intent);
    }

    /** Checks the names the list shows, taps one and checks the chapter it opens. */
    private void assertListsAndOpens(DesignNewActivitylist list, int namesArray, int count, int tap, int testment) {
        String[] names = context.getResources().getStringArray(namesArray);
        assertEquals(count, names.length);
        ListView lv = list.findViewById(R.id.mainListView);
        assertEquals(count, lv.getAdapter().getCount());
        for (int i = 0; i < count; i++) {
            TextView row = lv.getAdapter().getView(i, null, lv).findViewById(R.id.title);
            assertEquals(names[i], row.getText().toString());
        }
        // Values no real chapter has, so the asserts prove the tap set every field.
        ReadingActivityNew.title_get = "";
        ReadingActivityNew.genno = -1;
        ReadingActivityNew.nextp = -1;
        ReadingActivityNew.testmentno = -1;
        shadowOf(lv).performItemClick(tap);
        idle();
        assertEquals(".ReadingActivityNew", next(list));
        // A tap opens chapter 1 of the tapped book, with genno equal to the tap position.
        assertChapter(names[tap], 1, tap, testment);
    }

    @Test
    public void newTestamentButtonListsItsBooksAndTapOpensChapterOne() throws Exception {
        // Set to the other testament first, so the test proves the button sets it.
        DesignNewActivitylist.testmentno = 1;
        DesignNewActivitylist list = openFromMain(R.id.new_generation);
        // 27 names; tapping index 1 opens it in testament 2.
        assertListsAndOpens(list, R.array.new_gen_name_array, 27, 1, 2);
    }

    @Test
    public void oldTestamentButtonListsOldBooksAndBackCloses() throws Exception {
        // Again set to the other testament first, so the button must switch it to 1.
        DesignNewActivitylist.testmentno = 2;
        DesignNewActivitylist list = openFromMain(R.id.butonoldgen);
        // 47 names in this array; tapping index 2 opens it in testament 1.
        assertListsAndOpens(list, R.array.old_gen_name_array, 47, 2, 1);
        // The list's own back button finishes it.
        click(list, R.id.backnewgen);
        assertTrue(list.isFinishing());
    }
}

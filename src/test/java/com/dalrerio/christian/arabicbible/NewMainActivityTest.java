/*
 * Covers the new main screen, NewMainActivity. Tests include its testament buttons, the menu
 * dialog and its matching options-menu items, the stored-verse button, back, the first-start
 * database copy, EU ad consent, the rating prompt and the quick jump to a chapter. Results are
 * read from the intent the screen recorded or from the latest dialog. Target screens take their
 * input from static fields such as DesignNewActivitylist.testmentno and ReadingActivityNew's
 * fields, and each test sets these to other values first. menuEntry is also used by the settings
 * tests.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NewMainActivityTest extends AppTestBase {
    /**
     * One day in milliseconds, used to move the stored install date back by whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Opens the menu dialog by the menu button and taps one of its entries. */
    static void menuEntry(NewMainActivity main, int id) {
        click(main, R.id.setb);
        // Right after the menu button is clicked, the latest dialog is the menu dialog, so its
        // entries are looked up there.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The screen or action that each entry of the menu dialog and of the options menu opens. */
    private static String opened(NewMainActivity main) {
        // Three outcomes are possible. A started screen gives its short class name, an intent
        // without a component gives its action, such as ACTION_VIEW, and when nothing started, a
        // showing latest dialog gives "dialog". Otherwise the result is null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            return ShadowDialog.getLatestDialog().isShowing() ? "dialog" : null;
        }
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Test
    public void testamentButtonsOpenTheBookListOfTheirTestament() throws Exception {
        database();
        NewMainActivity main = start(NewMainActivity.class);
        // Set to 0 so the two asserts prove the buttons write 1 and 2.
        DesignNewActivitylist.testmentno = 0;
        click(main, R.id.butonoldgen);
        assertEquals(".DesignNewActivitylist", next(main));
        assertEquals(1, DesignNewActivitylist.testmentno);
        click(main, R.id.new_generation);
        assertEquals(".DesignNewActivitylist", next(main));
        assertEquals(2, DesignNewActivitylist.testmentno);
    }

    @Test
    public void menuDialogAndOptionsMenuOpenTheSameScreens() throws Exception {
        database();
        // Otherwise the permission request is the screen opened last.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NewMainActivity main = start(NewMainActivity.class);
        // Each pair is a menu-dialog entry and its options-menu item, and expected[i] is what both
        // must open. For example, the third pair must open the settings screen.
        int[][] entries = {
                {R.id.booksgo, R.id.action_books}, {R.id.searchgo, R.id.action_search},
                {R.id.settingsgo, R.id.action_settings}, {R.id.othersgo, R.id.action_other},
                {R.id.fastgo, R.id.action_goto}, {R.id.noadsgo, R.id.action_removead}};
        String[] expected = {".GetSavedActivitylist", ".SearchActivitylist", ".NewSettingsActivity",
                Intent.ACTION_VIEW, "dialog", "dialog"};
        for (int i = 0; i < entries.length; i++) {
            // Reset every round, so the check at i == 2 shows that the settings entries set it to
            // 2.
            NewSettingsActivity.req = 1;
            menuEntry(main, entries[i][0]);
            assertEquals(expected[i], opened(main));
            // Dismissed so the next opened() call cannot mistake an earlier dialog that is still
            // showing for a new one.
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(main).clickMenuItem(entries[i][1]);
            idle();
            assertEquals(expected[i], opened(main));
            ShadowDialog.getLatestDialog().dismiss();
            if (i == 2) {
                assertEquals(2, NewSettingsActivity.req);
            }
        }
    }

    @Test
    public void verseButtonOpensTheStoredVerseAndIsHiddenWithoutOne() throws Exception {
        database();
        // With no verse stored, the button is gone.
        assertEquals(View.GONE, start(NewMainActivity.class).findViewById(R.id.verse).getVisibility());
        String verse = context.getResources().getStringArray(R.array.verses)[2];
        prefs().edit().putString("verse", verse).commit();
        NewMainActivity main = start(NewMainActivity.class);
        click(main, R.id.verse);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(".ReadNotificationActivity", intent.getComponent().getShortClassName());
        // The verse text reaches ReadNotificationActivity as the read extra.
        assertEquals(verse, intent.getStringExtra("read"));
    }

    @Test
    public void backAsksAndYesLeaves() throws Exception {
        database();
        assertBackAsksBeforeLeaving(start(NewMainActivity.class));
    }

    @Test
    public void firstStartCopiesTheDatabaseAndRecordsIt() throws Exception {
        // The key includes the app_version string, so there is one first-run flag per version.
        String flag = "firstRun" + context.getString(R.string.app_version);
        // No database() here: the screen must copy the database itself. The test waits for the
        // flag, then reads chapter 3 of new book 1 through a fresh handler.
        NewMainActivity main = start(NewMainActivity.class);
        waitFor(() -> prefs().getBoolean(flag, false));
        String lastChapterBook = context.getResources().getStringArray(R.array.new_gen_name_array)[1];
        assertFalse(new DataBaseHandler(context).getpart(3, lastChapterBook, 2).isEmpty());
        // The screen still answers after the copy's last step.
        click(main, R.id.butonoldgen);
        assertEquals(".DesignNewActivitylist", next(main));
    }

    @Test
    public void firstStartAsksEuConsentAndNoChoosesNonPersonalizedAds() throws Exception {
        database();
        start(NewMainActivity.class);
        // On a first start, the consent dialog is the latest dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_eu_consent_no).performClick();
        idle();
        assertFalse(consent.isShowing());
        assertTrue(CommonClass.mShowNonPersonalizedAdRequests);
        // The next start finds the stored answer: no dialog, ads stay non-personalized.
        CommonClass.mShowNonPersonalizedAdRequests = false;
        start(NewMainActivity.class);
        // The same dialog object means no new consent dialog was shown.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertTrue(CommonClass.mShowNonPersonalizedAdRequests);
    }

    @Test
    public void consentAnswerArrivingAfterTheScreenClosedShowsNoDialog() throws Exception {
        database();
        for (Class<? extends Activity> type : List.of(NewMainActivity.class, MainActivity.class)) {
            // Created and destroyed at once, so any consent answer is handled after the screen has
            // closed. idle runs that work, which must show no dialog for either main screen.
            Robolectric.buildActivity(type).create().destroy();
            idle();
            assertNull(type.getSimpleName(), ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void ratePromptShowsAtTheTenthLaunchAfterSevenDaysUntilDeclined() throws Exception {
        database();
        // Consent is stored first so these starts do not ask for it.
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        SharedPreferences rating = context.getSharedPreferences("RatingPreferences", 0);
        start(NewMainActivity.class);
        long first = rating.getLong("install_date", 0);
        // Each start counts one launch. Stored 8 makes this the ninth launch, so there is no
        // prompt even at 8 days. Stored 9 makes the tenth launch, but 6 days is too early. The
        // tenth launch at 7 days shows the prompt.
        rating.edit().putInt("launch_times", 8).putLong("install_date", first - 8 * DAY).commit();
        start(NewMainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        rating.edit().putInt("launch_times", 9).putLong("install_date", first - 6 * DAY).commit();
        start(NewMainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        rating.edit().putInt("launch_times", 9).putLong("install_date", first - 7 * DAY).commit();
        start(NewMainActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.rta_dialog_message), shadowOf(prompt).getMessage().toString());
        // Declining stops later starts from showing it again: the latest alert dialog stays this
        // same, now closed, prompt.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        start(NewMainActivity.class);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void quickJumpOpensTheChosenChapterOnEitherSideOfTheTestamentSplit() throws Exception {
        database();
        NewMainActivity main = start(NewMainActivity.class);
        String[] oldNames = context.getResources().getStringArray(R.array.old_gen_name_array);
        String[] newNames = context.getResources().getStringArray(R.array.new_gen_name_array);
        // Set to another book so assertChapter proves the jump wrote these fields.
        ReadingActivityNew.title_get = "";
        ReadingActivityNew.testmentno = 1;
        ReadingActivityNew.genno = 5;
        ReadingActivityNew.nextp = 1;
        // Book position 47 is the first new-testament book, so newNames[0] has 2 chapters. Chapter
        // position 1 opens chapter 2, with book index 0 and testament 2.
        Dialog dialog = quickJump(main, 47, 1, 2);
        assertEquals(".ReadingActivityNew", next(main));
        assertFalse(dialog.isShowing());
        assertChapter(newNames[0], 2, 0, 2);

        // Position 46 is the last old book and has no chapters here, so no chapter is picked and
        // chapter 1 opens with index 46.
        quickJump(main, 46, 0, 0);
        assertEquals(".ReadingActivityNew", next(main));
        assertChapter(oldNames[46], 1, 46, 1); // no chapters to pick: the dialog's first pick stays
    }

    /** Opens the quick-jump dialog from the menu dialog, picks a book and checks its chapter count. */
    private static Dialog quickJump(NewMainActivity main, int book, int chapter, int chapters) {
        menuEntry(main, R.id.fastgo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner books = dialog.findViewById(R.id.gen_spinner);
        Spinner parts = dialog.findViewById(R.id.parts_spinner);
        books.setSelection(book);
        idle();
        // The chapter spinner is refilled after the book pick, so its count is that book's chapter
        // count.
        assertEquals(chapters, parts.getAdapter().getCount());
        // An empty chapter spinner has nothing to select, so it is left alone.
        if (chapters > 0) {
            parts.setSelection(chapter);
            idle();
        }
        dialog.findViewById(R.id.buttongoto).performClick();
        idle();
        return dialog;
    }
}

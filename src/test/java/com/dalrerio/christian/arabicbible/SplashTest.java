/*
 * Checks Splash, the launch screen. By default it plays an intro, then opens NewMainActivity and
 * stores a verse from R.array.verses unless one is already stored. Preferences can skip the intro
 * and pick MainActivity instead. A touch or the back key opens a dialog whose buttons decide
 * whether to leave early.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class SplashTest extends AppTestBase {
    @Test
    public void launcherPlaysIntroThenOpensNewMainScreenAndStoresVerse() throws Exception {
        Activity main = Launch.start();
        assertTrue(main instanceof NewMainActivity);
        String verse = prefs().getString("verse", "");
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.verses)).contains(verse));
    }

    @Test
    public void storedVerseIsKept() {
        prefs().edit().putString("verse", "kept").commit();
        start(Splash.class);
        assertEquals("kept", prefs().getString("verse", ""));
    }

    @Test
    public void settingsSkipIntroAndChooseOldDesign() {
        // With both set to 1, the intro view is never created, MainActivity starts at once and no
        // verse is stored.
        prefs().edit().putInt("pref_enable_starting", 1).putInt("pref_enable_old_design", 1).commit();
        Splash splash = start(Splash.class);
        assertEquals(".MainActivity", next(splash));
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.videoView1));
        assertEquals("", prefs().getString("verse", ""));
    }

    @Test
    public void touchAsksToSkipIntro() {
        Splash splash = start(Splash.class);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is enough to open the dialog.
        splash.findViewById(R.id.RelativeLayout1)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Negative dismisses without starting anything; positive on the same dialog still opens
        // the main screen afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(next(splash));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(".NewMainActivity", next(splash));
    }

    @Test
    public void backOffersSkipExitOrContinue() {
        Splash splash = start(Splash.class);
        splash.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Negative leaves the splash running; neutral finishes it without opening any screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }
}

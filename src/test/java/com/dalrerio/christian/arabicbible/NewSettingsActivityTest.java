/*
 * Exercises NewSettingsActivity's four checkboxes and its design switch. Each box is stored as the
 * int 0 or 1 under the key at the same index in KEYS. The design switch replaces the open main
 * screen with the other one. NewSettingsActivity.req tells the screen which main screen opened it:
 * 1 for NewMainActivity and 2 for MainActivity, set before opening. The switch only replaces a
 * screen when the chosen design differs from the one that is open.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Test;

public class NewSettingsActivityTest extends AppTestBase {
    /**
     * BOXES and KEYS are parallel: box i is stored under KEYS[i].
     */
    private static final int[] BOXES = {R.id.check_starting, R.id.check_old_design, R.id.check_coms, R.id.check_numbers};
    private static final String[] KEYS = {"pref_enable_starting", "pref_enable_old_design", "pref_enable_coms",
            "pref_enable_numbers"};

    /** The settings screen as the new main screen's menu dialog opens it. */
    private NewSettingsActivity settingsFromNewMain(NewMainActivity main) {
        NewSettingsActivity.req = 1;
        NewMainActivityTest.menuEntry(main, R.id.settingsgo);
        return start(NewSettingsActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void boxesShowTheStoredSettingsAndStoreEachChange() {
        // Only two keys are stored. shown lists what each box must show: coms at 1 is checked,
        // while numbers at 0 and the two unset keys are unchecked.
        prefs().edit().putInt("pref_enable_coms", 1).putInt("pref_enable_numbers", 0).commit();
        NewSettingsActivity.req = 1;
        NewSettingsActivity settings = start(NewSettingsActivity.class);
        boolean[] shown = {false, false, true, false};
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(KEYS[i], shown[i], ((CheckBox) settings.findViewById(BOXES[i])).isChecked());
        }
        for (int i = 0; i < BOXES.length; i++) {
            // Each click flips the box and stores the result at once, so a checked box stores 0
            // and an unchecked one stores 1.
            click(settings, BOXES[i]);
            assertEquals(KEYS[i], shown[i] ? 0 : 1, prefs().getInt(KEYS[i], -1));
        }
        // A fresh screen reads the stored values, so every box now shows the opposite of shown.
        NewSettingsActivity reopened = start(NewSettingsActivity.class);
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(KEYS[i], !shown[i], ((CheckBox) reopened.findViewById(BOXES[i])).isChecked());
        }
    }

    @Test
    public void oldDesignReplacesTheOpenNewMainScreen() throws Exception {
        database();
        NewMainActivity main = start(NewMainActivity.class);
        NewSettingsActivity settings = settingsFromNewMain(main);
        click(settings, R.id.check_old_design);
        assertEquals(1, prefs().getInt("pref_enable_old_design", 0));
        // The settings screen reaches the open main screen through NewMainActivity.mActivity and
        // finishes it, then starts MainActivity and finishes itself.
        assertSame(main, NewMainActivity.mActivity);
        assertTrue(main.isFinishing());
        assertEquals(".MainActivity", next(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void newDesignReplacesTheOpenOldMainScreen() throws Exception {
        database();
        prefs().edit().putInt("pref_enable_old_design", 1).commit();
        MainActivity main = start(MainActivity.class);
        NewSettingsActivity.req = 2;
        click(main, R.id.settingbuttonold);
        NewSettingsActivity settings = start(NewSettingsActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings, R.id.check_old_design);
        assertEquals(0, prefs().getInt("pref_enable_old_design", 1));
        // Opened with req 2, so the old screen is finished and NewMainActivity is started in its
        // place.
        assertTrue(main.isFinishing());
        assertEquals(".NewMainActivity", next(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void choosingTheOpenDesignReplacesNothing() throws Exception {
        database();
        // The old design is stored but NewMainActivity is open. Unticking picks the new design,
        // which is already showing, so only the setting is saved and no screen changes.
        prefs().edit().putInt("pref_enable_old_design", 1).commit();
        NewMainActivity main = start(NewMainActivity.class);
        NewSettingsActivity settings = settingsFromNewMain(main);
        click(settings, R.id.check_old_design);
        assertEquals(0, prefs().getInt("pref_enable_old_design", 1));
        assertFalse(main.isFinishing());
        assertNull(next(settings));
        assertFalse(settings.isFinishing());
    }
}

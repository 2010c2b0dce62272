package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: a fresh process state, the shipped database, and the host's waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context context;

    @Before
    public void freshProcess() {
        // A new application per test; only the static fields below carry over.
        context = RuntimeEnvironment.getApplication();
        // The app keeps these in static fields, which outlive one test in Robolectric's sandbox.
        CommonClass.Ads = true;
        CommonClass.ADS_COUNT = 0;
        CommonClass.Ads_Initialized = false;
        CommonClass.Allow_Reward_Ads = true;
        CommonClass.mShowNonPersonalizedAdRequests = false;
    }

    protected SharedPreferences prefs() {
        // The file NewSettingsActivity writes; mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("ArabicbiblePreferences", 0);
    }

    /** Lets animations, ad callbacks and other posted work on the main thread run. */
    protected static void idle() {
        // Moves the main looper's clock one second ahead, running whatever is posted or due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks a view and lets its click animation end. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs the main looper until the condition holds (background threads post into it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 20 ms sleep and an idle: about 4 s of real time and 200 s of
        // looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The app copies its database in the background; the file shows only once it is whole. */
    protected DataBaseHandler database() throws Exception {
        DataBaseHandler db = new DataBaseHandler(context);
        // The handler is only returned once checkDB sees the copied file.
        waitFor(db::checkDB);
        return db;
    }

    /** Adds chapter 1 of an Old Testament book to the copied database, with the same plain text. */
    protected void addChapter(String name, int genno, String text) {
        // Closed at the end of the block, before the app reads the row.
        try (SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("newdata.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            // Values in column order: name, chapter 1, text, testament 1, genno, text; the one
            // text fills both text columns.
            raw.execSQL("INSERT INTO Allwith VALUES (?, 1, ?, 1, ?, ?)", new Object[]{name, text, genno, text});
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the activity visible; idle then lets its
        // posted work run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The chapter that ReadingActivityNew was set to open (its static position). */
    protected static void assertChapter(String title, int part, int gen, int testment) {
        assertEquals(title, ReadingActivityNew.title_get);
        assertEquals(part, ReadingActivityNew.nextp);
        assertEquals(gen, ReadingActivityNew.genno);
        assertEquals(testment, ReadingActivityNew.testmentno);
    }

    /** Zoom in and out move the text size by 3; share offers a text that names the title. */
    protected static void assertZoomsAndShares(Activity screen, int zoomIn, int zoomOut, int share, String title) {
        TextView text = screen.findViewById(R.id.textReadContain);
        float size = text.getTextSize();
        click(screen, zoomIn);
        // One zoom in adds 3; two zoom outs from there leave size - 3.
        assertEquals(size + 3, text.getTextSize(), 0.01);
        click(screen, zoomOut);
        click(screen, zoomOut);
        assertEquals(size - 3, text.getTextSize(), 0.01);
        click(screen, share);
        // Share starts a chooser wrapping the send intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(title));
    }

    /** Back asks first: "no" stays, "yes" leaves. */
    protected static void assertBackAsksBeforeLeaving(Activity screen) {
        screen.onBackPressed();
        // "No" first: the screen must stay open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    /** The screen that the activity started last, as a class name. */
    protected static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The short name, e.g. ".ReadingActivityNew" for a class in the app's package; null when
        // nothing was started.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
    }
}

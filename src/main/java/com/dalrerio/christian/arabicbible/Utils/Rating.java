/*
 * onStart should run on each launch. It stores the first-launch time once and adds one to the
 * launch counter. showRateDialogIfNeeded reads the same preferences and shows the dialog only when
 * three things hold: no answer has ended the asking, at least ten launches are counted, and seven
 * whole days have passed since the stored time. Each button writes its result back into those
 * preferences, and onStart and later checks read them.
 */
package com.dalrerio.christian.arabicbible.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalrerio.christian.arabicbible.R;

/**
 * Asks for a rating once the app has been started often enough over enough days. "Later" starts
 * the count again; "rate" and "no" end the asking.
 */
public class Rating {
    /**
     * The preference file holds only these three keys, separate from the app's other settings.
     */
    static final String PREFS = "RatingPreferences";
    static final String KEY_LAUNCHES = "launch_times";
    static final String KEY_FIRST_LAUNCH = "install_date";
    static final String KEY_DONE = "opt_out";
    /**
     * The launch count must reach at least this before the dialog can show.
     */
    static final int LAUNCH_TIMES = 10;
    /**
     * The number of whole days since the stored first-launch time must reach at least this.
     */
    static final int INSTALL_DAYS = 7;

    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A stored 0 means no time yet. The time is written only then, so later starts keep the
        // first date until "later" removes it.
        if (prefs.getLong(KEY_FIRST_LAUNCH, 0) == 0) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        // Adds one per call with no upper limit; only "later" resets it to 0.
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        editor.apply();
    }

    public static void showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Integer division gives whole days, so 6 days and 23 hours counts as 6, which is still
        // below 7. A missing time defaults to now and gives 0 days.
        long days = (System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()))
                / (24L * 60 * 60 * 1000);
        // Returns unless all three gates pass. For example, 12 launches over 8 days with no stored
        // answer shows the dialog, but 9 launches does not.
        if (prefs.getBoolean(KEY_DONE, false) || prefs.getInt(KEY_LAUNCHES, 0) < LAUNCH_TIMES
                || days < INSTALL_DAYS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        // Marks the asking as done once the store page has been requested, so the
                        // dialog never shows again.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the date lets the next onStart store a new one. That restarts
                        // both the 10-launch and the 7-day wait.
                        prefs.edit().remove(KEY_FIRST_LAUNCH).putInt(KEY_LAUNCHES, 0).apply();
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining ends the asking for good, just as rating does.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .show();
    }
}

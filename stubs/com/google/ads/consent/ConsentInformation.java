// Stand-in for the Google Consent SDK (not served here): the status lives in local preferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private static final String PREFS = "consent_standin";
    private static final String KEY_STATUS = "consent_status";
    private static ConsentInformation instance;
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    /** Test devices change nothing here. */
    public void addTestDevice(String deviceId) {
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString(KEY_STATUS, status.name()).apply();
    }

    /** Posts onConsentInfoUpdated with the stored status (UNKNOWN when none). */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Reads a local preference and never fails; the SDK queries its server and may fail.
        String stored = prefs().getString(KEY_STATUS, null);
        ConsentStatus status = stored == null ? ConsentStatus.UNKNOWN : ConsentStatus.valueOf(stored);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    /** The location is unknown here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

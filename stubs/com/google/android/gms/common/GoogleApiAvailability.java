// Stand-in for Google Play services (not served here): Play services are taken as present.
package com.google.android.gms.common;

import android.app.Activity;

/**
 * Unlike the real class, this stub never prompts to install or update Play services.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Nothing to do: Play services are present. */
    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}

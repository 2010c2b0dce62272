// Stand-in for the Google Mobile Ads SDK (not served here): called on the main thread when initialize completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

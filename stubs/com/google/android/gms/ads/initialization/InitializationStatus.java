// Stand-in for the Google Mobile Ads SDK (not served here): the status passed on completion.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

// Stand-in for the AdMob mediation adapter (not served here): only its class object is used.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

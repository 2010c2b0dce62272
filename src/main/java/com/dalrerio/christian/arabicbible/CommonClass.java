package com.dalrerio.christian.arabicbible;

import com.google.android.gms.ads.RequestConfiguration;

/**
 * Process-wide ad settings and counters that the screens read and set. Static, so they reset
 * only when the process restarts (Splash resets ADS_COUNT and Ads on each start).
 */
public class CommonClass {
    /** Ads are on; earning the rewarded ad turns them off for the session. */
    public static boolean Ads = true;
    /** Ads closed in this process; banners and interstitials stop once it passes 3. */
    public static int ADS_COUNT = 0;
    /**
     * Static like the rest, so AppTestBase resets it before each test.
     */
    public static boolean Ads_Initialized = false;
    public static boolean Analitics = true;
    public static boolean AllowListBanners = true;
    public static boolean AllowListBannersParts = true;
    public static boolean AllowREADBanners = true;
    /** An interstitial before opening a testament, search or settings from the main screens. */
    public static boolean AllowWhenChooseTestament = true;
    /** The "remove ads for this session" rewarded dialog. */
    public static boolean Allow_Reward_Ads = true;
    /** The reading screens show an interstitial every 3 minutes instead of on each page. */
    public static boolean Allow_Counter = true;
    public static boolean NativeAds = false;
    /** The reading screens preload their interstitial from the reading ad unit. */
    public static boolean ReadAds_IsNew = true;
    /** Ask EEA users for consent to personalised ads. */
    public static boolean Request_Consent = true;
    /** Set from the consent answer: ads are then requested with npa=1. */
    public static boolean mShowNonPersonalizedAdRequests = false;
    public static String RewardAdId = "ca-app-pub-0000000000000000/0000000003";
    /**
     * The publisher ids that AdsHelper.checkConsent asks the consent status for.
     */
    public static String[] publisherIds = {"pub-0000000000000000"};

    /**
     * Builds a default configuration, with no test devices or content limits set.
     */
    public static RequestConfiguration newAdRequest() {
        return new RequestConfiguration.Builder().build();
    }
}

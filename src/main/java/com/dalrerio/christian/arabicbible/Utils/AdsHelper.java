package com.dalrerio.christian.arabicbible.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalrerio.christian.arabicbible.CommonClass;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial ads shared by the screens: one ad is loaded ahead and shown before a navigation,
 * which then goes on in {@link callback#make()}. Navigation never waits for an ad that isn't
 * loaded.
 */
public class AdsHelper {
    private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String INTERSTITIAL_READ_ID = "ca-app-pub-0000000000000000/0000000002";
    /**
     * The one ad loaded ahead, shared by both ad units; null while none is ready or once one is
     * taken for showing.
     */
    private static InterstitialAd mInterstitialAd;

    public interface callback {
        void make();
    }

    public interface startAds {
        void run();
    }

    /** Restores the stored consent answer for EEA users, then starts the ads. */
    public static void checkConsent(Activity activity, startAds startAds) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        consentInformation.requestConsentInfoUpdate(CommonClass.publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Non-personalised requests only for EEA or unknown locations whose answer is
                // NON_PERSONALIZED; all others keep the default.
                if (consentInformation.isRequestLocationInEeaOrUnknown()
                        && consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    CommonClass.mShowNonPersonalizedAdRequests = true;
                }
                startAds.run();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed lookup still starts the ads, with the flag left as it was.
                startAds.run();
            }
        });
    }

    public static void requestInterstitial(Activity activity) {
        load(activity, INTERSTITIAL_ID);
    }

    /** The reading screens' interstitial, from its own ad unit. */
    public static void requestInterstitialRead(Activity activity) {
        load(activity, INTERSTITIAL_READ_ID);
    }

    private static void load(Context context, String adUnitId) {
        // Skips while ads are off, past the limit, or an ad is already held.
        if (!CommonClass.Ads || CommonClass.ADS_COUNT > 3 || mInterstitialAd != null) {
            return;
        }
        Bundle extras = new Bundle();
        if (CommonClass.mShowNonPersonalizedAdRequests) {
            // npa=1 asks AdMob for non-personalised ads.
            extras.putString("npa", "1");
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Shows the loaded interstitial while ads are on and calls make() once it is closed;
     * otherwise calls make() at once. With reload, the next ad is requested after this one.
     */
    public static void showInterstitial(Activity activity, boolean reload, callback callback) {
        InterstitialAd ad = mInterstitialAd;
        // Same gate as load, so turning Ads off or reaching the limit stops even an ad already
        // loaded.
        if (!CommonClass.Ads || CommonClass.ADS_COUNT > 3 || ad == null) {
            callback.make();
            return;
        }
        // Taken before showing, so a second call while this ad is on screen goes straight to
        // make().
        mInterstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Only a closed ad counts: from 0, the fourth close makes it 4, and no further ad
                // loads or shows.
                CommonClass.ADS_COUNT++;
                if (reload) {
                    // The reload always uses the general ad unit, even after a reading ad.
                    requestInterstitial(activity);
                }
                callback.make();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show neither counts nor reloads; the ad is already dropped, so it is
                // not retried.
                callback.make();
            }
        });
        ad.show(activity);
    }
}

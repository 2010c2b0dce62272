// Stand-in for the Google Mobile Ads SDK (not served here): a rewarded ad that always loads and is always watched.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** Posts onAdLoaded(new RewardedAd()) to the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    /** Posts onUserEarnedReward: the user watched the ad. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem item = new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };
        // Rewards every show; the SDK rewards only a watched ad.
        new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(item));
    }
}

// Stand-in for the Google Mobile Ads SDK (not served here): a banner that is a plain grey box.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
        setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
    }

    /** Posts onAdLoaded to the listener that is set when it is delivered. */
    public void loadAd(AdRequest request) {
        // This always loads; the real AdView may call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** After this no more callbacks are delivered. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}

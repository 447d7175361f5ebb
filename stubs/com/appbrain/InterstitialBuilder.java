/*
 * Stand-in for the AppBrain SDK's interstitial (not served here). There is no ad server: a preload
 * never fills, the listener hears the failure on the main thread, and show finds nothing to show.
 */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialBuilder {

    private InterstitialListener listener;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public void preload(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }
        });
    }

    /**
     * Returns whether an interstitial was shown: never, with nothing loaded.
     */
    public boolean show(Context context) {
        return false;
    }
}

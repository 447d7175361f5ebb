/*
 * Wraps a single AppBrain interstitial builder that is preloaded once, at construction. A show
 * call stores the listener before it tries, so a later dismissal reaches that listener. When the
 * builder cannot show an ad, onAdNotLoaded is called right away instead.
 */
package com.jalreren.telegramvpn.util;

import android.content.Context;
import android.util.Log;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;

/**
 * One AppBrain interstitial for the app, the fallback when AdMob has none.
 */
public class AppBrainManager {

    private static final String TAG = AppBrainManager.class.getSimpleName();
    private static AppBrainManager appBrainManager;
    private InterstitialBuilder mInterstitialBuilder;
    private IInterstitialListener mListener;

    private AppBrainManager(Context context) {
        mInterstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {
            @Override
            public void onAdFailedToLoad() {
                Log.e(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onDismissed() {
                if (mListener != null) {
                    mListener.onAdClosed();
                }
            }
        });
        mInterstitialBuilder.preload(context.getApplicationContext());
    }

    /**
     * Once the instance exists, the context passed to later calls is ignored.
     */
    public static synchronized AppBrainManager getInstance(Context context) {
        if (appBrainManager == null)
            appBrainManager = new AppBrainManager(context);

        return appBrainManager;
    }

    /**
     * The listener may be null when nothing follows the ad.
     */
    public void showAppBrainInterstitialAd(IInterstitialListener listener, Context context) {
        // This is set even when the listener is null, which clears the previous caller's listener
        // so its dismissal is no longer reported.
        mListener = listener;
        // show returns false when no ad could be shown. A null listener then gets no report.
        if (!mInterstitialBuilder.show(context) && listener != null) {
            listener.onAdNotLoaded();
        }
    }

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }
}

/*
 * Keeps a single AdMob interstitial for the process and shows it on request. The constructor
 * starts the first load. Each close starts the next load and then notifies the listener from the
 * latest successful show, so an ad is often ready for the next call. When no ad is loaded, a show
 * call logs, asks for a load and calls onAdNotLoaded at once, so the caller can try another
 * network.
 */
package com.jalreren.telegramvpn.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One AdMob interstitial for the app, loaded ahead and loaded again after each close.
 */
public class AdMobManager {

    private static final String TAG = AdMobManager.class.getSimpleName();
    private static AdMobManager adMobManager;
    private InterstitialAd mInterstitialAd;
    /**
     * Listener of the latest shown ad. It changes only when an ad is actually shown, so a failed
     * show keeps the previous listener.
     */
    private IInterstitialListener mListener;

    private AdMobManager(Context context, String interAdId) {
        // The application context outlives whichever activity made the first call.
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(interAdId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (mListener != null) {
                    mListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad: " + errorCode);
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * After the first call, later context and interAdId arguments are ignored, so the first ad
     * unit id holds for the process.
     */
    public static synchronized AdMobManager getInstance(Context context, String interAdId) {
        if (adMobManager == null)
            adMobManager = new AdMobManager(context, interAdId);

        return adMobManager;
    }

    public void showInterstitialAd(IInterstitialListener listener) {
        if (mInterstitialAd.isLoaded()) {
            mListener = listener;
            mInterstitialAd.show();
        } else {
            Log.e(TAG, "interstitial not loaded");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            listener.onAdNotLoaded();
        }
    }

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }
}

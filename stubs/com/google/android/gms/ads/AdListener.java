/*
 * Stand-in for AdMob's AdListener (Google Mobile Ads SDK, not served here): the callbacks the app
 * overrides. The stand-in ads only ever call onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

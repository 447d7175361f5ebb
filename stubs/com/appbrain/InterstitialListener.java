/*
 * Stand-in for the AppBrain SDK's interstitial callbacks (not served here): what AppBrainManager hears.
 */
package com.appbrain;

public interface InterstitialListener {

    void onAdFailedToLoad();

    void onDismissed();
}

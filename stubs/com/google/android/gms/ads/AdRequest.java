/*
 * Stand-in for AdMob's AdRequest (Google Mobile Ads SDK, not served here): only the builder that the
 * app calls. No ad server is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

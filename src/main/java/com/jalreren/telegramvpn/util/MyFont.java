/*
 * Loads a font from the app's assets the first time it is applied, then reuses that Typeface on
 * later calls to the same instance; two shared instances exist, one per font file.
 */
package com.jalreren.telegramvpn.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class MyFont {
    public static final MyFont BOLD_FA = new MyFont("boldfa.ttf");
    public static final MyFont REGULAR_FA = new MyFont("regularfa.ttf");

    private final String assetName;
    private Typeface typeface;

    private MyFont(String assetName) {
        this.assetName = assetName;
    }

    public void apply(Context context, TextView textView) {
        // The check is repeated inside the lock so that threads racing on the first call create
        // the Typeface once; the context is used only on that call.
        if (this.typeface == null) {
            synchronized (this) {
                if (this.typeface == null) {
                    this.typeface = Typeface.createFromAsset(context.getAssets(), this.assetName);
                }
            }
        }

        textView.setTypeface(this.typeface);
    }

}

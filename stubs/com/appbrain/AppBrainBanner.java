/*
 * Stand-in for the AppBrain SDK's banner (not served here): an orange placeholder strip, 50 dp high.
 * No ad is fetched.
 */
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AppBrainBanner extends View {

    public AppBrainBanner(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 167, 38));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}

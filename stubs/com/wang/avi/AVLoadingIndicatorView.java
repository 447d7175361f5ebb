/*
 * Stand-in for the AVLoadingIndicatorView library (not served here): a plain blue placeholder box that
 * shows where the loading animation would run.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(30, 136, 229));
    }
}

/*
 * Adds nothing to CirclePageIndicator except the two-argument constructor that XML inflation
 * calls.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * 轮播图下的圆点指示。
 */
public class MyCirclePageIndicator extends CirclePageIndicator {

    public MyCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

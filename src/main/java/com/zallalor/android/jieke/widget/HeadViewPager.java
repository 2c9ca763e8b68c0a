package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same cycling pager as HeadViewPager1, under the name the image and welcome screens use.
 */
public class HeadViewPager extends HeadViewPager1 {

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

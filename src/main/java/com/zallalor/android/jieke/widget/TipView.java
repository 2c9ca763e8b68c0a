/*
 * Reuses BadgeView's red rounded background, placement and show/hide, but measures itself as a
 * small dot with no text.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot without text, placed like BadgeView.
 */
public class TipView extends BadgeView {

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView(Context context, View target) {
        super(context, target);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 圆点：默认8dp，布局给定大小时按布局
        setMeasuredDimension(resolveSize(dp(8), widthMeasureSpec), resolveSize(dp(8), heightMeasureSpec));
    }
}

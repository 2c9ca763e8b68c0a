/*
 * Stacks a back view, pinned to the right edge, under a front view that fills the row. The open
 * distance is kept only as the front view's negative translationX. setOffset jumps straight to a
 * distance to follow a finger drag, while open and close animate to the back view's width or to 0
 * with the interpolators given at construction.
 */
package com.zallalor.android.jieke.widget.swipelistview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A list row with a front view over a back view aligned to the right. Sliding the front view to
 * the left (SwipeListView does this) uncovers the back view.
 */
public class SwipeItemLayout extends FrameLayout {

    View frontView;
    View backView;
    Interpolator openInterpolator;
    Interpolator closeInterpolator;

    public SwipeItemLayout(View frontView, View backView, Interpolator openInterpolator, Interpolator closeInterpolator) {
        super(frontView.getContext());
        this.frontView = frontView;
        this.backView = backView;
        this.openInterpolator = openInterpolator;
        this.closeInterpolator = closeInterpolator;

        LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.gravity = Gravity.RIGHT;
        // The back view is added first so that the front view, added after it, draws on top.
        addView(backView, backParams);
        // 前景需不透明才能盖住背面
        if (frontView.getBackground() == null) {
            frontView.setBackgroundColor(Color.WHITE);
        }
        addView(frontView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * How far the front view can slide: the width of the back view.
     */
    public int getMaxOffset() {
        // Before the first layout this is 0, so setOffset clamps every value to 0 and open slides
        // nowhere.
        return backView.getWidth();
    }

    public int getOffset() {
        // Example: a translationX of -120.5 gives 120, because the cast drops the fraction of a
        // mid-animation value.
        return (int) -frontView.getTranslationX();
    }

    /**
     * Moves the front view to the given offset (0 = closed), clamped to the back view's width.
     */
    public void setOffset(int offset) {
        // Example: with a 200 px back view, 350 becomes 200 and -30 becomes 0.
        offset = Math.max(0, Math.min(offset, getMaxOffset()));
        // Cancelling first stops a running open or close animation from overwriting the dragged
        // position on its next frame.
        frontView.animate().cancel();
        frontView.setTranslationX(-offset);
    }

    public void open() {
        frontView.animate().translationX(-getMaxOffset()).setInterpolator(openInterpolator).start();
    }

    public void close() {
        frontView.animate().translationX(0).setInterpolator(closeInterpolator).start();
    }
}

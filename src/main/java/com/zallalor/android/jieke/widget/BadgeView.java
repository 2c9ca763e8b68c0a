/*
 * Draws a small red rounded label with white text for counts. Both constructors run init(), which
 * sets the padding, minimum size and rounded background, all sized in dp. The target constructor
 * then calls attachToTarget(), which puts a FrameLayout in the target's place holding the target
 * and a hidden badge. applyPosition() turns badgePosition and the two margins into FrameLayout
 * gravity and margins. It does nothing while the badge's layout params are not FrameLayout params,
 * so a badge inflated from XML only stores the values. show() and hide() toggle visibility.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count label. Built with a target view, it wraps the target in a FrameLayout and
 * floats over it, starting hidden; inflated from XML it is a plain label.
 */
public class BadgeView extends TextView {

    /**
     * Position codes understood by applyPosition. Any value not matched there, 6 included, falls
     * back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    // 顶部居中，再向右偏移水平边距（用于图标居中的Tab按钮）
    public static final int POSITION_TOP_CENTER = 7;

    View target;
    int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Margins in pixels. The horizontal margin goes on the side the badge is anchored to and the
     * vertical margin on its top or bottom edge; POSITION_CENTER ignores both.
     */
    int horizontalMargin;
    int verticalMargin;

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BadgeView(Context context, View target) {
        // The chained constructor runs init() before target is assigned, so styling is done before
        // the badge is placed.
        this(context, (AttributeSet) null);
        this.target = target;
        attachToTarget();
    }

    void init() {
        // 5dp side padding, 16dp minimum sizes and an 8dp corner radius make a one-digit count a
        // circle. Longer counts stretch into a pill.
        int padding = dp(5);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
    }

    int dp(float value) {
        // Converts dp to pixels using the display density and truncates. For example, 5dp at
        // density 3.0 gives 15px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Puts a FrameLayout where the target was (same index and layout params) holding the target
     * and this badge.
     */
    void attachToTarget() {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // A target without a parent is still wrapped, but the new container is then left without a
        // parent of its own.
        if (parent != null) {
            // The index and params are read before the target is removed, so the container takes
            // exactly the target's slot and size. The removal must come first because a view can
            // have only one parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
        }
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
        // Added after the target, so it draws above it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyPosition();
    }

    void applyPosition() {
        // Only FrameLayout params carry gravity. With any other parent, setBadgePosition and
        // setBadgeMargin just store their values.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // All margins are reset first, so moving from one corner to another does not keep the old
        // side's margin.
        params.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_CENTER:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                // With horizontal centring, the left margin shifts the badge right of centre. A
                // horizontalMargin of 20 places it 20px right of the middle.
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // Sets the edited params again so the parent lays the badge out with them.
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public int getHorizontalBadgeMargin() {
        return horizontalMargin;
    }

    public int getVerticalBadgeMargin() {
        return verticalMargin;
    }
}

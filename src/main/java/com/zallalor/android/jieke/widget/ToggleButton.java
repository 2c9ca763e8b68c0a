/*
 * Draws a two-state switch as a rounded track with a white round knob at one end. performClick
 * flips opened and redraws before the click listener runs, so the listener reads the new state
 * through isOpened(). setOpened changes the state from code without going through the click. The
 * default size is 50x30dp unless the layout fixes another size.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch. A click flips the state before the click listener runs, so the listener reads
 * the new state with isOpened().
 */
public class ToggleButton extends View {

    boolean opened;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state is flipped before super.performClick, which calls the listener, so the
        // listener sees the state after the tap.
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // resolveSize keeps 50x30dp for WRAP_CONTENT but takes an exact size from the layout as
        // given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height serves as the track's corner radius and the knob's radius, so the track
        // ends are semicircles. For h = 60, r is 30 and the knob radius is 28.
        float r = h / 2;
        // 轨道
        paint.setColor(opened ? 0xff4cd964 : 0xffe5e5e5);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // 滑块
        paint.setColor(Color.WHITE);
        // The knob centre sits r from the left edge when off and r from the right edge when on.
        // For w = 100 and h = 60 that is x = 30 or x = 70.
        float cx = opened ? w - r : r;
        // The 2px inset leaves a thin band of track colour visible around the knob.
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}

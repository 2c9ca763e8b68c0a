/*
 * Stand-in for the sortlistview demo's SideBar: a column of the given letters; touching one
 * reports it to the listener.
 */
package com.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Draws the letters in equal vertical slots and maps a touch's height to a slot, calling both
 * listeners only when the slot changes; lifting or cancelling the touch clears the slot.
 */
public class SideBar extends View {

    public interface OnPositionChangedListener {
        void onPositionChanged(String sortLetter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<String> letters = new ArrayList<>();

    /** The older screens' listener; they show the whole alphabet, "#" last. */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private OnPositionChangedListener listener;

    private OnTouchingLetterChangedListener letterListener;

    private int touched = -1;

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        letterListener = listener;
        if (letters.isEmpty()) {
            for (char c = 'A'; c <= 'Z'; c++) {
                letters.add(String.valueOf(c));
            }
            letters.add("#");
        }
    }

    public void setList(Set<String> list) {
        letters.clear();
        letters.addAll(list);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float slot = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            float y = slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            return true;
        }
        // At a height of 540 with 27 letters, y = 100 gives index 5, which is "F".
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onPositionChanged(letters.get(index));
            }
            if (letterListener != null) {
                letterListener.onTouchingLetterChanged(letters.get(index));
            }
        }
        return true;
    }
}

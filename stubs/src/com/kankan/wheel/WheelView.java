/*
 * Stand-in for the kankan wheel picker (not served): a vertical list of the adapter's items, the
 * current one highlighted; tapping an item makes it current and tells the listeners.
 */
package com.kankan.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kankan.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int current;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        show();
    }

    /**
     * The count is ignored and every item is always listed, while the kankan wheel shows only that
     * many rows at a time.
     */
    public void setVisibleItems(int count) {
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int old = current;
        // There is no range check, so any index is stored and reported to the listeners; the
        // kankan wheel ignores an index outside its items unless it is cyclic.
        current = index;
        show();
        if (old != index) {
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    private void show() {
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(adapter.getItemText(i));
            item.setPadding(8, 8, 8, 8);
            item.setTextColor(i == current ? Color.BLACK : Color.GRAY);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }
}

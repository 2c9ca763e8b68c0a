/* Stand-in for the kankan wheel picker (not served): a wheel's items from an array, shown by toString(). */
package com.kankan.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the array throws here, while the kankan adapter returns null.
        return String.valueOf(items[index]);
    }
}

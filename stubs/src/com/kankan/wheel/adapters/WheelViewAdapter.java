/* Stand-in for the kankan wheel picker (not served): the items a wheel shows. */
package com.kankan.wheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}

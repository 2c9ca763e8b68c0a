/* Stand-in for the kankan wheel picker (not served): told when the current item changes. */
package com.kankan.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

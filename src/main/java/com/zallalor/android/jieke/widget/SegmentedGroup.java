/*
 * A RadioGroup whose constructor forces horizontal orientation, overriding any orientation given
 * in XML.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择：一组横排的单选按钮。
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}

package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分段选择（同 SegmentedGroup）：一组横排的单选按钮。
 */
public class SegmentedGroup1 extends SegmentedGroup {

    public SegmentedGroup1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.zallalor.android.jieke.widget;

import android.app.Activity;

/**
 * 约玩筛选的下拉菜单：与 PopMenu 相同。
 */
public class PopMenu1 extends PopMenu {

    public PopMenu1(Activity activity) {
        super(activity);
    }
}

/*
 * Shows a popup 150dp wide with one plain title per row. The ArrayAdapter writes each string into
 * text_1 of pop_menu_item. addItems appends titles in order, and a click listener receives the
 * position in that same order. The window is focusable and closes on outside touches, and is shown
 * through the inherited PopupWindow methods.
 */
package com.zallalor.android.jieke.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zallalor.android.jieke.R;

/**
 * 约玩筛选的下拉菜单：每项一个标题，列表项即标题文字。
 */
public class PopMenu1 extends PopupWindow {

    ListView listView;
    ArrayAdapter<String> adapter;

    public PopMenu1(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_menu, null);
        listView = view.findViewById(R.id.listview);
        // The adapter inflates pop_menu_item and sets the string into text_1; no icon is bound.
        adapter = new ArrayAdapter<>(activity, R.layout.pop_menu_item, R.id.text_1);
        listView.setAdapter(adapter);
        setContentView(view);
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void addItems(String[] titles) {
        // ArrayAdapter.addAll notifies the ListView itself, so no separate refresh call is needed.
        adapter.addAll(titles);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}

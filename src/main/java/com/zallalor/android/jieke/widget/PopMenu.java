/*
 * Shows a popup 150dp wide listing PopMenuItem rows, each an optional icon and a title. The
 * constructor inflates pop_menu and binds an ArrayAdapter over items, whose getView fills
 * pop_menu_item rows. It makes the window wrap its content in height, take focus and close on
 * outside touches. Both addItems overloads append to items and refresh the adapter. A listener set
 * with setOnItemClickListener gets the list position, which follows the order items were added.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalor.android.jieke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu of icon + title rows shown under an anchor view.
 */
public class PopMenu extends PopupWindow {

    ListView listView;
    /**
     * The adapter's backing list, so appending here and calling notifyDataSetChanged is what shows
     * new rows.
     */
    List<PopMenuItem> items = new ArrayList<>();
    ArrayAdapter<PopMenuItem> adapter;

    public static class PopMenuItem {
        public int resId;
        public String title;

        public PopMenuItem(String id, int resId, String title) {
            this.resId = resId;
            this.title = title;
        }
    }

    public PopMenu(Activity activity) {
        super(activity);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.pop_menu, null);
        listView = view.findViewById(R.id.listview);
        // The resource id 0 is never inflated, because getView builds every row itself.
        adapter = new ArrayAdapter<PopMenuItem>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled. Both branches of the icon check set visibility, so a reused
                // row that showed an icon is hidden again for an item without one.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pop_menu_item, parent, false);
                }
                PopMenuItem item = getItem(position);
                ImageView imageView = convertView.findViewById(R.id.image_1);
                TextView textView = convertView.findViewById(R.id.text_1);
                // A resId of 0 means no icon, and the image view is removed from the row layout.
                if (item.resId != 0) {
                    imageView.setImageResource(item.resId);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                textView.setText(item.title);
                return convertView;
            }
        };
        listView.setAdapter(adapter);

        setContentView(view);
        // 150dp converted to pixels with the activity's display density, truncated.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void addItems(List<PopMenuItem> list) {
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** 旧版：每项一个标题，无图标 */
    public void addItems(Object[] titles) {
        for (Object title : titles) {
            // Each entry becomes String.valueOf(entry), so a null entry shows the text "null" and
            // a number shows its digits.
            items.add(new PopMenuItem(null, 0, String.valueOf(title)));
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shows the menu under parent, shifted horizontally by xoff pixels.
     */
    public void showAsDropDown(View parent, int xoff) {
        // A y offset of 0 puts the menu's top at the anchor's bottom edge; a positive xoff moves
        // it right.
        showAsDropDown(parent, xoff, 0);
    }
}

/*
 * Adapts a list of MenuItem conditions. Each cell shows the item's text and paints itself by the
 * select flag: main color with white text when selected, gray_1 with black text otherwise. The
 * flag is read on every getView, so a changed flag shows once the adapter redraws the cell.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalor.android.jieke.R;

import java.util.List;

/**
 * Choice cells for the search conditions; a selected cell is drawn in the main color.
 */
public class ChatUserAddListConditionAdapter extends ArrayAdapter<ChatUserAddListConditionAdapter.MenuItem> {

    LayoutInflater inflater;

    public ChatUserAddListConditionAdapter(Context context, List<MenuItem> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chat_user_add_list_condition, parent, false);
        }
        // No holder is kept; text_1 is looked up again on every call.
        TextView textView = convertView.findViewById(R.id.text_1);
        MenuItem item = getItem(position);
        textView.setText(item.text);
        // Both branches set both colors, because a recycled cell keeps whatever the previous item
        // painted on it.
        if (item.select) {
            textView.setBackgroundColor(getContext().getResources().getColor(R.color.main_color));
            textView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundColor(getContext().getResources().getColor(R.color.gray_1));
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        return convertView;
    }

    public static class MenuItem {
        /**
         * Public and mutable; getView reads text and select each time it draws.
         */
        public String text;
        public boolean select;
        // 条件值：性别序号或标签id
        public Integer tag;

        public MenuItem(String text, boolean select) {
            this.text = text;
            this.select = select;
        }
    }
}

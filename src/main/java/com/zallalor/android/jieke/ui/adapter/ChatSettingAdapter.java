/*
 * Builds the rows of a settings list from MenuItem entries. Each row has a label, an optional icon
 * and an optional ToggleButton. A tap on the toggle is reported by position to the Function from
 * setFunction. A null entry in the list is drawn as a divider row.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.widget.ToggleButton;

import java.util.List;

/**
 * 设置menu_item
 */
public class ChatSettingAdapter extends ArrayAdapter<ChatSettingAdapter.MenuItem> {

    LayoutInflater inflater;
    Function<Integer> function;

    public ChatSettingAdapter(Context context, List<MenuItem> items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        @BindView(R.id.image_1)
        ImageView imageView;
        @BindView(R.id.text_1)
        TextView textView;
        @BindView(R.id.button_1)
        ToggleButton toggleButton;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
        // Null items are dividers, so the list can mix MenuItem and null entries.
        MenuItem menuItem = getItem(position);
        if (menuItem == null) {
            return inflater.inflate(R.layout.item_divider_1, parent, false);
        }
        // convertView is ignored; every call inflates a new row and ViewHolder.
        view = inflater.inflate(R.layout.adapter_chat_setting, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        holder.textView.setText(menuItem.text);
        // The icon shows only when resId is 0; any other value hides it.
        holder.imageView.setVisibility(menuItem.resId == 0 ? View.VISIBLE : View.GONE);
        holder.toggleButton.setVisibility(menuItem.showToggle ? View.VISIBLE : View.GONE);
        // Toggle state is read from toggleSwitch each time a row is built. The click only reports
        // the position, so a rebuilt row shows toggleSwitch again.
        holder.toggleButton.setOpened(menuItem.toggleSwitch);
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (function != null) {
                    function.apply(position);
                }
            }
        });
        return view;
    }

    public void setFunction(Function<Integer> function) {
        this.function = function;
    }

    /**
     * resId only decides whether the icon is visible. showToggle shows the switch, and
     * toggleSwitch sets whether it starts opened.
     */
    public static class MenuItem {
        public int resId;
        public String text;
        public boolean showToggle;
        public boolean toggleSwitch;

        public MenuItem(String text, int resId, boolean showToggle, boolean toggleSwitch) {
            this.text = text;
            this.resId = resId;
            this.showToggle = showToggle;
            this.toggleSwitch = toggleSwitch;
        }
    }

}

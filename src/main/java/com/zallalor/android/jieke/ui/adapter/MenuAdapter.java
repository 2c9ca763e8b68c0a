/*
 * Renders a menu list where MenuItem entries are rows and null entries are dividers.
 * getItemViewType splits the two so the list keeps separate recycle pools, and isEnabled makes
 * dividers non-clickable. Item rows take their title from a string or a string resource, may
 * append a value, and show the TipView red dot when either flag is set.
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

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.TipView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu rows (icon, title, red dot while showTip is set). A null item stands for a divider.
 */
public class MenuAdapter extends ArrayAdapter<MenuAdapter.MenuItem> {

    /**
     * View type codes, which must stay between 0 and getViewTypeCount() minus 1, here 1.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_DIVIDER = 1;

    LayoutInflater inflater;

    /**
     * Starts from an empty ArrayList, so items are added later through ArrayAdapter's add methods.
     */
    public MenuAdapter(Context context) {
        this(context, new ArrayList<MenuItem>());
    }

    public MenuAdapter(Context context, List<MenuItem> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        TipView tipView;

        ViewHolder(View view) {
            imageView = view.findViewById(R.id.image_1);
            textView = view.findViewById(R.id.text_1);
            tipView = view.findViewById(R.id.tipview);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [item, null, item] this returns 0, 1, 0, so a divider view is never handed to
        // an item position as convertView.
        return getItem(position) == null ? TYPE_DIVIDER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MenuItem item = getItem(position);
        if (item == null) {
            // Divider rows have no holder or data, so a recycled divider is returned as it is.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_divider_1, parent, false);
            }
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setImageResource(item.titleIconResId);
        // A non-null title wins; otherwise titleResId is used and must then be a real string
        // resource.
        if (item.title != null) {
            holder.textView.setText(item.title);
        } else {
            holder.textView.setText(item.titleResId);
        }
        if (item.value != null) {
            // The value follows two spaces: title "Balance" with value "20" reads "Balance  20".
            holder.textView.append("  " + item.value);
        }
        // GONE frees the dot's space when neither showTip nor tip is set.
        holder.tipView.setVisibility(item.showTip || item.tip ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class MenuItem {
        public String title;
        public int titleIconResId;
        // 角标类型（SystemMessage.RpType的code），可为null
        public String tag;
        public boolean showTip;
        // 旧版菜单：标题为字符串资源，tip 为红点
        public int titleResId;
        public boolean tip;
        public String value;

        public MenuItem(int titleResId, int titleIconResId) {
            this.titleResId = titleResId;
            this.titleIconResId = titleIconResId;
        }

        public MenuItem(String title, int titleIconResId, String tag) {
            this.title = title;
            this.titleIconResId = titleIconResId;
            this.tag = tag;
        }
    }
}

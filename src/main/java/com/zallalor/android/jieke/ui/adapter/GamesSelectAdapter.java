/*
 * Draws selectable rows from MenuItem objects, each showing its text and showing the check image
 * only while its select flag is true. New rows get a ViewHolder stored as their tag, and recycled
 * rows read it back, so the view tree is searched once per row. The select flag is only read here,
 * so the mark moves when an item's flag changes and the list redraws.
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

import java.util.List;

/**
 * Rows with a name and a check mark that shows while the item is selected.
 */
public class GamesSelectAdapter extends ArrayAdapter<GamesSelectAdapter.MenuItem> {

    LayoutInflater inflater;

    public GamesSelectAdapter(Context context, List<MenuItem> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches text_1 and image_1 of one inflated row, so getView does not search the row again each
     * time it is recycled.
     */
    static class ViewHolder {
        TextView textView;
        ImageView imageView;

        ViewHolder(View view) {
            textView = view.findViewById(R.id.text_1);
            imageView = view.findViewById(R.id.image_1);
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_games_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem item = getItem(position);
        holder.textView.setText(item.text);
        // INVISIBLE rather than GONE keeps the image's space, so the text does not shift when the
        // selection changes.
        holder.imageView.setVisibility(item.select ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class MenuItem {
        public String text;
        public boolean select;
        // 对应的数据，如Tag
        public Object value;

        public MenuItem(String text, boolean select, Object value) {
            this.text = text;
            this.select = select;
            this.value = value;
        }
    }
}

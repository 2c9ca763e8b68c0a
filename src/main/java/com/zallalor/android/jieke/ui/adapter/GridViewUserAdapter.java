/*
 * Binds GridViewUserAdapter.MenuItem pairs to cells of adapter_grid_view_user, writing text1 into
 * text_1 and text2 into text_2. New cells get a ViewHolder stored as their tag and recycled cells
 * read it back, so getView finds the two TextViews only once per cell.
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
 * Cells of the user page's account grid: the value (text2) above its label (text1).
 */
public class GridViewUserAdapter extends ArrayAdapter<GridViewUserAdapter.MenuItem> {

    LayoutInflater inflater;

    public GridViewUserAdapter(Context context, List<MenuItem> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds text_1 and text_2 of one cell. It lives in the cell's tag for as long as the cell is
     * reused.
     */
    static class ViewHolder {
        TextView textView1;
        TextView textView2;

        ViewHolder(View view) {
            textView1 = view.findViewById(R.id.text_1);
            textView2 = view.findViewById(R.id.text_2);
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_grid_view_user, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem item = getItem(position);
        // Both fields are set on every call, since a recycled cell still shows the previous item's
        // strings.
        holder.textView1.setText(item.text1);
        holder.textView2.setText(item.text2);
        return convertView;
    }

    public static class MenuItem {
        public String text1;
        public String text2;

        public MenuItem(String text1, String text2) {
            this.text1 = text1;
            this.text2 = text2;
        }
    }
}

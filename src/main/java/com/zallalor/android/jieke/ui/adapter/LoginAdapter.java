/*
 * Builds login grid cells from LoginAdapter.MenuItem, each giving a drawable resource id for the
 * icon and a text for the name. Cells inflate adapter_login once, keep image_1 and text_1 in a
 * ViewHolder set as the view tag, and are rebound on reuse.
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
 * Grid of third-party login platforms: icon above name.
 */
public class LoginAdapter extends ArrayAdapter<LoginAdapter.MenuItem> {

    LayoutInflater inflater;

    public LoginAdapter(Context context, List<MenuItem> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;

        ViewHolder(View view) {
            imageView = view.findViewById(R.id.image_1);
            textView = view.findViewById(R.id.text_1);
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_login, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem item = getItem(position);
        // resId must name a drawable resource. It is applied on every bind, so a recycled cell
        // never keeps another platform's icon.
        holder.imageView.setImageResource(item.resId);
        holder.textView.setText(item.text);
        return convertView;
    }

    /**
     * Plain value holder read by getView, whose constructor stores text and resId as given.
     */
    public static class MenuItem {
        public String text;
        public int resId;

        public MenuItem(String text, int resId) {
            this.text = text;
            this.resId = resId;
        }
    }
}

/*
 * Fills each grid cell with a tag's name; a cell is inflated only when none is recycled, and a
 * reused cell only gets its text replaced.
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
import com.zallalor.android.jieke.model.Tag;

import java.util.List;

/**
 * The user's tags as labels in a grid.
 */
public class ChatUserInfoAdapter extends ArrayAdapter<Tag> {

    LayoutInflater inflater;

    /**
     * ArrayAdapter gets resource 0 because getView inflates adapter_chat_user_info itself. The
     * inflater is built once here and reused for every cell.
     */
    public ChatUserInfoAdapter(Context context, List<Tag> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chat_user_info, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text_1);
        textView.setText(getItem(position).getName());
        return convertView;
    }
}

/*
 * Adapts a list of groups for a search result list. getView inflates adapter_chat_group_add_list
 * once per row view and keeps its four child views in a ViewHolder stored as the tag. On reuse it
 * takes the holder back from the tag before filling it from the group at that position.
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
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.sys.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per group found by the search: avatar, name, member count and introduction.
 */
public class ChatGroupAddListAdapter extends ArrayAdapter<Group> {

    LayoutInflater inflater;

    public ChatGroupAddListAdapter(Context context, List<Group> list) {
        // Resource 0 is passed because getView inflates its own layout, so the superclass's
        // resource is never used.
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;

        ViewHolder(View view) {
            imageView = view.findViewById(R.id.image_1);
            textView1 = view.findViewById(R.id.text_1);
            textView2 = view.findViewById(R.id.text_2);
            textView3 = view.findViewById(R.id.text_3);
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to recycle, so a new one and its holder are
        // made. Otherwise the tag set here is always a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chat_group_add_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Group group = getItem(position);
        ImageLoader.getInstance().displayImage(group.getAvatar(), holder.imageView, Constants.DEFAULT_GROUP_AVATAR_OPTIONS);
        holder.textView1.setText(group.getName());
        // The count is turned into text with + "" so it fills the string's format argument, e.g.
        // 12 becomes "12".
        holder.textView2.setText(getContext().getString(R.string.adapter_chat_group_add_list_count, group.getGroupMemberCount() + ""));
        holder.textView3.setText(group.getIntroduction());
        return convertView;
    }
}

/*
 * Adapts group members for a grid. Each cell inflates adapter_chat_group_members once, and a
 * ViewHolder kept in the tag saves the image and name lookups on reuse. The avatar loads through
 * ImageLoader with options chosen per user by Constants.getDefaultAvatarOption.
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
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of group members: avatar above nickname.
 */
public class ChatGroupMembersAdapter extends ArrayAdapter<User> {

    LayoutInflater inflater;

    public ChatGroupMembersAdapter(Context context, List<User> list) {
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
            // attachToRoot false lets the cell take layout parameters from parent without being
            // added to it here; the grid adds the returned view itself.
            convertView = inflater.inflate(R.layout.adapter_chat_group_members, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = getItem(position);
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.imageView, Constants.getDefaultAvatarOption(user));
        // The name is set on every call because a recycled cell still shows the previous member.
        holder.textView.setText(user.getNickname());
        return convertView;
    }
}

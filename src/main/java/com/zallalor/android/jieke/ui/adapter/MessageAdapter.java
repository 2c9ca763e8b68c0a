/*
 * Renders the conversation list, one row per contact. Each row shows a name and avatar from either
 * the user or the group, the time of the last message, its text and an unread indicator. getView
 * reuses rows through a ButterKnife holder kept in the view tag and resets the views on each call.
 * Unread state picks one of three looks: a numeric badge, a tip marker alone for no-disturb
 * conversations, or neither when nothing is unread. Pinned contacts get a flat grey background
 * instead of the selector.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.BadgeView;
import com.zallalor.android.jieke.widget.TipView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends ArrayAdapter<Contact> {

    LayoutInflater mInflater;

    public MessageAdapter(Context context, List<Contact> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Contact contact = getItem(position);

        String text;
        // Chat type 1 reads the user and type 2 reads the group. For any other type the name is
        // null, which clears the text, and the image keeps whatever the recycled row showed last.
        if (contact.getChatType() == 1) {
            text = contact.getUser().getNickname();
            ImageLoader.getInstance().displayImage(contact.getUser().getAvatar(), holder.imageView, Constants.getDefaultAvatarOption(contact.getUser()));
        } else if (contact.getChatType() == 2) {
            text = contact.getGroup().getName();
            ImageLoader.getInstance().displayImage(contact.getGroup().getAvatar(), holder.imageView, Constants.DEFAULT_GROUP_AVATAR_OPTIONS);
        } else {
            text = null;
        }

        if (contact.getUnReadCount() > 0) {
            // isNoDisturbing can be null; null counts as not muted and is checked before unboxing.
            if (contact.isNoDisturbing() != null && contact.isNoDisturbing()) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.GONE);
            } else {
                // The badge size and padding are applied on every bind: a 16dp minimum in both
                // directions and 2dp side padding.
                holder.badgeView.setTextSize(10);
                holder.badgeView.setMinimumHeight(Utils.dpTopx(getContext(), 16));
                holder.badgeView.setMinimumWidth(Utils.dpTopx(getContext(), 16));
                int padding = Utils.dpTopx(getContext(), 2);
                holder.badgeView.setPadding(padding, 0, padding, 0);

                holder.tipView.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.VISIBLE);

                // The label is capped, so 150 unread shows as "99+" while 42 shows as "42".
                if (contact.getUnReadCount() > 99) {
                    holder.badgeView.setText("99+");
                } else {
                    holder.badgeView.setText("" + contact.getUnReadCount());
                }
            }
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.GONE);
        }

        // 置顶的会话应该有不同的背景底色
        if (contact.isStick()) {
            // Both branches set the background because a recycled row may come from a pinned
            // contact.
            convertView.setBackgroundColor(Color.parseColor("#ffebebeb"));
        } else {
            convertView.setBackgroundResource(R.drawable.list_item_selector);
        }

        holder.textView1.setText(text);
        // The last message time is passed to Date, which takes epoch milliseconds.
        holder.textView2.setText(Utils.getTimeStr(new Date(contact.getLastMessageTime())));
        // A muted conversation shows no badge, so its unread count goes into the preview instead:
        // 3 unread with the message "hi" gives "[3]hi".
        if (contact.isNoDisturbing() != null && contact.isNoDisturbing() && contact.getUnReadCount() > 0) {
            StringBuilder str = new StringBuilder();
            str.append("[").append(contact.getUnReadCount()).append("]").append(contact.getLastMessage());
            holder.textView3.setText(str);
        } else {
            holder.textView3.setText(contact.getLastMessage());
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.badgeview)
        BadgeView badgeView;

        @BindView(R.id.tipview)
        TipView tipView;

        @BindView(R.id.image_1)
        ImageView imageView;

        @BindView(R.id.text_1)
        TextView textView1;

        @BindView(R.id.text_2)
        TextView textView2;

        @BindView(R.id.text_3)
        TextView textView3;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

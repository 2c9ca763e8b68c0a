/*
 * Shows a list of users, one row each, with a nickname, a store name, an avatar, a sex icon and an
 * image whose visibility depends on friend status. getView reuses a row the list hands back,
 * keeping its ButterKnife-bound holder in the view's tag, and fills every view from the user at
 * that position. A click on the row's inner view passes the position to a callback set through
 * setOnItemClickListener. The listener reads that field on every click, so the callback can be set
 * or replaced at any time.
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
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.util.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatUserAddListAdapter extends ArrayAdapter<User> {

    LayoutInflater inflater;
    /**
     * The click callback; while it is null, clicks are ignored.
     */
    Function<Integer> function;

    public ChatUserAddListAdapter(Context context, List<User> list) {
        super(context, 0, list);
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the row root in the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_chat_user_add_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries a holder here, because every row inflated above is tagged
            // with one right away.
            holder = (ViewHolder) convertView.getTag();
        }

        User user = getItem(position);
        holder.textView1.setText(user.getNickname());
        holder.textView2.setText(user.getLastConStoreName());
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.imageView1, Constants.getDefaultAvatarOption(user));
        // Every view, including visibility, is set on each call, so a recycled row keeps nothing
        // from the user it showed before. A friend status of 2 hides the image, and any other
        // value shows it.
        holder.imageView3.setVisibility(user.getFriendStatus() == 2 ? View.GONE : View.VISIBLE);
        // Sex may be null; null or any value other than 1 shows the female icon.
        if (user.getSex() != null && user.getSex() == 1) {
            holder.imageView2.setImageResource(R.mipmap.ic_sex_male);
        } else {
            holder.imageView2.setImageResource(R.mipmap.ic_sex_female);
        }

        // A new listener is attached on every bind and captures this call's position, so a
        // recycled row reports the position it now shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (function != null) {
                    function.apply(position);
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(Function<Integer> function) {
        this.function = function;
    }

    static class ViewHolder {
        @BindView(R.id.image_1)
        ImageView imageView1;
        @BindView(R.id.image_2)
        ImageView imageView2;
        @BindView(R.id.image_3)
        ImageView imageView3;
        @BindView(R.id.text_1)
        TextView textView1;
        @BindView(R.id.text_2)
        TextView textView2;
        @BindView(R.id.view_1)
        View view;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

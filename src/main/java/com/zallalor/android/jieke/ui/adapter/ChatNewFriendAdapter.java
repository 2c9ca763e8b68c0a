/*
 * Lists friend requests, one User per row with avatar, nickname, a status button and the request
 * remark. getView reuses a recycled row's ViewHolder and picks the status label from a string
 * array, using the status as the index. A tap on that button is reported by position to the
 * Function set through setOnItemClickListener.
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

public class ChatNewFriendAdapter extends ArrayAdapter<User> {
    // ListView对应的Adapter
    LayoutInflater inflater;
    /**
     * Labels indexed by User status, loaded once from a string-array resource in the constructor.
     */
    String[] statusName;
    Function<Integer> function;

    public ChatNewFriendAdapter(Context context, List<User> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
        statusName = context.getResources().getStringArray(R.array.adapter_chat_new_friend_str);
    }

    static class ViewHolder {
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

    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_chat_new_friend, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 设置值
        User user = getItem(position);
        holder.textView1.setText(user.getNickname());
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.imageView, Constants.getDefaultAvatarOption(user));

        // Status is used as an index only when it is non-null and below the array length.
        // Otherwise the label keeps whatever text the reused row had.
        if (user.getStatus() != null && user.getStatus() < statusName.length) {
            holder.textView2.setText(statusName[user.getStatus()]);
        }

        // A new listener is attached on every bind so the captured position matches the row now
        // shown.
        holder.textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (function != null) {
                    function.apply(position);
                }
            }
        });

        // Status 1 gets the filled button background and white text. Every other status, null
        // included, gets no background and gray text.
        if (user.getStatus() != null && user.getStatus() == 1) {
            holder.textView2.setBackgroundResource(R.drawable.click_bg_main_color_1);
            holder.textView2.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            holder.textView2.setBackground(null);
            holder.textView2.setTextColor(0xffb3b3b3);
        }
        holder.textView3.setText(user.getApplyRemark());

        return view;
    }

    public void setOnItemClickListener(Function<Integer> function) {
        this.function = function;
    }
}

package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.ChatActivity;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalor.android.jieke.widget.BadgeView;
import com.zallalor.android.jieke.widget.swipelistview.SwipeItemLayout;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists chat sessions. Rows with a friend account id show a conversation; rows without one show
 * the new-friend entry from friendInfo.
 */
public class ChatAdapter extends ArrayAdapter<ChatAdapter.ChatSession> {

    DateFormat mDateFormat = DateFormat.getTimeInstance();
    LayoutInflater mInflater;
    Context mContext;


    public ChatAdapter(Context context, List objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    OnDeleteListener onDeleteListener;

    public static class ChatSession extends AccountModel implements Comparable<ChatSession> {

        public EMMessage recentMessage;
        public int unReadCount;

        public String mFriendPhoto1;
        public String mFriendAlias;
        public String mFriendName;
        public String mFriendAccountId;
        public String mFriendServerId;

        public class FriendInfo {
            public String photo;
            public String time;
            public String type;
            public String name;
            public String count;
        }

        public FriendInfo friendInfo = new FriendInfo();

        /**
         * Sorts newest first. Rows with an empty count use the recent message time, and rows with
         * a count use friendInfo.time. A missing time counts as 0. Example: A at 1000 and B at
         * 2000 returns a positive value, so B sorts before A.
         */
        @Override
        public int compareTo(ChatSession another) {
            Long timeA;
            Long timeB;
            if (TextUtils.isEmpty(friendInfo.count) && TextUtils.isEmpty(another.friendInfo.count)) {
                if (recentMessage != null) {
                    timeA = recentMessage.getMsgTime();
                } else {
                    timeA = 0l;
                }

                if (another.recentMessage != null) {
                    timeB = another.recentMessage.getMsgTime();
                } else {
                    timeB = 0l;
                }
            } else if (TextUtils.isEmpty(friendInfo.count) && !TextUtils.isEmpty(another.friendInfo.count)) {
                if (recentMessage != null) {
                    timeA = recentMessage.getMsgTime();
                } else {
                    timeA = 0l;
                }

                if (!TextUtils.isEmpty(another.friendInfo.time)) {
                    timeB = ModelUtils.parseLong(another.friendInfo.time);
                } else {
                    timeB = 0l;
                }
            } else if (!TextUtils.isEmpty(friendInfo.count) && TextUtils.isEmpty(another.friendInfo.count)) {
                if (!TextUtils.isEmpty(friendInfo.time)) {
                    timeA = ModelUtils.parseLong(friendInfo.time);
                } else {
                    timeA = 0l;
                }

                if (another.recentMessage != null) {
                    timeB = another.recentMessage.getMsgTime();
                } else {
                    timeB = 0l;
                }
            } else {
                if (!TextUtils.isEmpty(friendInfo.time)) {
                    timeA = ModelUtils.parseLong(friendInfo.time);
                } else {
                    timeA = 0l;
                }

                if (!TextUtils.isEmpty(another.friendInfo.time)) {
                    timeB = ModelUtils.parseLong(another.friendInfo.time);
                } else {
                    timeB = 0l;
                }
            }

            // The arguments are reversed to give descending order.
            return timeB.compareTo(timeA);
        }
    }

    public OnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        public void onDeleteSessionClick();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Both halves are inflated without a parent because SwipeItemLayout holds them. The
            // right half carries the delete button.
            View leftView = LayoutInflater.from(mContext).inflate(R.layout.list_item_user_chat, null);
            View rightV = LayoutInflater.from(mContext).inflate(R.layout.list_item_user_chat_right, null);

            holder.imageView = (ImageView) leftView.findViewById(R.id.image1);
            holder.nameTv = (TextView) leftView.findViewById(R.id.text1);
            holder.name2Tv = (TextView) leftView.findViewById(R.id.text_name);
            holder.messageTv = (TextView) leftView.findViewById(R.id.text2);
            holder.timeTv = (TextView) leftView.findViewById(R.id.text3);
            holder.badgeView = (BadgeView) leftView.findViewById(R.id.badge);
            holder.deleteBtn = (TextView) rightV.findViewById(R.id.btn_delete);

            convertView = new SwipeItemLayout(leftView, rightV, null, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChatSession item = getItem(position);

        // A non-empty account id marks a conversation row. Otherwise the row is the friend-notice
        // entry.
        if (!TextUtils.isEmpty(item.mFriendAccountId)) {
            // The listener is set again on every bind because a recycled row may have belonged to
            // another session.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DBTools.deleteFriendInfo(item.mFriendServerId);
                    // onDeleteListener is called without a null check, so it must be set before a
                    // delete can be tapped.
                    onDeleteListener.onDeleteSessionClick();
                }
            });

            holder.nameTv.setText(item.mFriendName);

            // The alias takes precedence over the name when present.
            if (!TextUtils.isEmpty(item.mFriendAlias)) {
                holder.nameTv.setText(item.mFriendAlias);
            } else {
                holder.nameTv.setText(item.mFriendName);
            }

            // This is kept final so the image callback below can read it.
            final String displayName = (TextUtils.isEmpty(item.mFriendAlias) ? item.mFriendName : item.mFriendAlias);

            final ViewHolder viewHolder = holder;
            ImageLoader.getInstance().displayImage(item.mFriendPhoto1, holder.imageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Show the last two characters of the name until the portrait is loaded
                    view.setBackgroundColor(PublicDefine.getMyColor());
                    if (!TextUtils.isEmpty(displayName)) {
                        // Only the last two characters fit in the placeholder. "abcd" shows "cd";
                        // one- or two-character names are shown whole.
                        if (displayName.length() > 2) {
                            viewHolder.name2Tv.setText(displayName.substring(displayName.length() - 2));
                        } else if (displayName.length() > 0) {
                            viewHolder.name2Tv.setText(displayName);
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // When a portrait arrives, the placeholder color and initials are cleared.
                    if (loadedImage != null) {
                        view.setBackgroundColor(Color.parseColor("#ffffffff"));
                        viewHolder.name2Tv.setText("");
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    view.setBackgroundColor(Color.parseColor("#ffffffff"));
                }
            });

            if (item.recentMessage != null) {
                holder.timeTv.setText(Utils.formatTimeIntervalSinceNow(getContext(), item.recentMessage.getMsgTime(), new SimpleDateFormat("yy/MM/dd HH:mm:ss")));

                // Message types not listed here keep whatever text the recycled row last showed.
                if (item.recentMessage.getType() == EMMessage.Type.TXT) {
                    TextMessageBody txtBody = (TextMessageBody) item.recentMessage.getBody();
                    holder.messageTv.setText(txtBody.getMessage());
                } else if (item.recentMessage.getType() == EMMessage.Type.IMAGE) {
                    holder.messageTv.setText(mContext.getResources().getString(R.string.chat_image));
                } else if (item.recentMessage.getType() == EMMessage.Type.VOICE) {
                    holder.messageTv.setText(mContext.getResources().getString(R.string.chat_voice));
                } else if (item.recentMessage.getType() == EMMessage.Type.VIDEO) {
                    holder.messageTv.setText(mContext.getResources().getString(R.string.chat_video));
                } else if (item.recentMessage.getType() == EMMessage.Type.LOCATION) {
                    holder.messageTv.setText(mContext.getResources().getString(R.string.chat_location));
                } else if (item.recentMessage.getType() == EMMessage.Type.FILE) {
                    holder.messageTv.setText(mContext.getResources().getString(R.string.chat_file));
                }
            }

            // The badge is shown only for a positive unread count.
            if (item.unReadCount > 0) {
                holder.badgeView.setText(String.valueOf(item.unReadCount));
                if (!holder.badgeView.isShown()) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.badgeView.hide();
            }
        } else {
            // The message is cleared first so no text from a recycled row remains. Its visibility
            // is decided below from the final text.
            holder.messageTv.setText("");
            holder.imageView.setBackgroundColor(Color.parseColor("#ffffffff"));

            if (TextUtils.isEmpty(item.friendInfo.photo)) {
                holder.imageView.setImageResource(R.drawable.ic_new_friend);
            } else {
                ImageLoader.getInstance().displayImage(item.friendInfo.photo, holder.imageView);
            }

            // Only a positive parsed count shows the badge; the raw string is what gets displayed.
            if (ModelUtils.parseInteger(item.friendInfo.count) > 0) {
                holder.badgeView.setText(String.valueOf(item.friendInfo.count));
                if (!holder.badgeView.isShown()) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.badgeView.hide();
            }

            if (!TextUtils.isEmpty(item.friendInfo.time)) {
                holder.timeTv.setText(Utils.formatTimeIntervalSinceNow(getContext(), ModelUtils.parseLong(item.friendInfo.time), new SimpleDateFormat("yy/MM/dd HH:mm:ss")));
            }

            // Type "4" shows the recommendation text instead of the friend's name.
            if (TextUtils.equals(item.friendInfo.type, "4")) {
                holder.messageTv.setText(getContext().getString(R.string.friend_new_recommend));
            } else if (!TextUtils.isEmpty(item.friendInfo.name)) {
                holder.messageTv.setText(getContext().getString(R.string.friend_new_friend, item.friendInfo.name));
            }

            // The message line is hidden when nothing was set, including whitespace-only text.
            if (TextUtils.isEmpty(holder.messageTv.getText().toString().trim())) {
                holder.messageTv.setVisibility(View.GONE);
            } else {
                holder.messageTv.setVisibility(View.VISIBLE);
            }

            holder.name2Tv.setText("");
            holder.nameTv.setText(getContext().getString(R.string.friend_new));
        }

        // The color is reset on every bind so a recycled row always uses this gray.
        holder.messageTv.setTextColor(Color.parseColor("#666666"));

        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView name2Tv;
        TextView messageTv;
        TextView timeTv;
        ImageView imageView;
        BadgeView badgeView;
        TextView deleteBtn;
    }

    GetAccountTask getAccountTask;

    /**
     * Looks up a user by name in the background. It opens a chat only when errorcode is 102 and
     * the first list entry is non-null.
     */
    private class GetAccountTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... userName) {
            // The field is cleared when the task starts, not when it finishes.
            getAccountTask = null;
            return AccountManager.getInstance().findByUserName(userName[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel response) {
            // response is dereferenced without a null check.
            if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS && response.list.size() != 0 && response.list.get(0) != null) {
                FriendModel account = (FriendModel) response.list.get(0);
                ChatActivity.startChatActivity(mContext, account);
            }
        }
    }

}

/*
 * Lists phone contacts, each with a letter header, an avatar with name initials, a second line and
 * an action button. Headers and avatar placeholders work as in the friend list, but the holder is
 * filled through findViewById and the name shown is contactName. setStatusBtn picks the button's
 * size, look, text and a tag string from the friend's fields, and the click listener reads that
 * tag to open the verification screen, accept a request or send an invite. The two AsyncTask
 * subclasses call FriendManager off the UI thread, then on success update the same FriendModel and
 * rerun setStatusBtn so the button shows the new state.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.FriendVerificationActivity;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FriendFromMobileAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The list is replaced whole by updateListView and dereferenced in getCount, so it must not be
     * null.
     */
    private List<FriendModel> list = null;private Context mContext;

    public FriendFromMobileAdapter(Context mContext, List<FriendModel> list) {this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<FriendModel> list){
        this.list = list;
        // Makes the ListView rebind every visible row against the new list.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final FriendModel mContent = list.get(position);
        ViewHolder holder=null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_friend_from_mobile_item, null);
            // Views are found by id once per inflated row and kept in the tag, so recycled rows
            // skip the lookups. Here name1Tv is the text over the avatar, not a bracketed
            // nickname.
            holder=new ViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.name);
            holder.sortTv = (TextView) view.findViewById(R.id.catalog);
            holder.name1Tv = (TextView) view.findViewById(R.id.text_name);
            holder.imageView = (ImageView) view.findViewById(R.id.head);
            holder.mobileTv=(TextView) view.findViewById(R.id.mobile);
            holder.statusBtn=(TextView) view.findViewById(R.id.btn1);
            view.setTag(holder);
        } else {
            holder=(ViewHolder)view.getTag();
        }
        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // The header shows only on the first row whose sort letter matches this row's section,
            // as computed by the two section methods below.
            holder.sortTv.setVisibility(View.VISIBLE);
            holder.sortTv.setText(mContent.sortLetters);
        }else{
            // Hidden explicitly, since a recycled row may still carry a header from its old
            // position.
            holder.sortTv.setVisibility(View.GONE);
        }
        final FriendModel friend= list.get(position);

        final String name=friend.contactName;
        // Final copies let the anonymous image listener reach the view and the name.
        final TextView name1Tv=holder.name1Tv;
        ImageLoader.getInstance().displayImage(friend.photo, holder.imageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view.setBackgroundColor(PublicDefine.getMyColor());
                        if(!TextUtils.isEmpty(name)){
                            // Example: the contact name "abcde" shows "de" over the avatar, while
                            // names of one or two characters show whole.
                            if(name.length()>2){
                                name1Tv.setText(name.substring(name.length() - 2));
                            }else if(name.length()>0){
                                name1Tv.setText(name);
                            }
                        }
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The initials are cleared only when a bitmap was actually loaded; a
                        // failed load leaves them over the coloured background.
                        if(loadedImage!=null){
                            view.setBackgroundColor(Color.parseColor("#ffffffff"));
                            name1Tv.setText("");
                        }
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load resets the background but keeps any initials text.
                        view.setBackgroundColor(Color.parseColor("#ffffffff"));
                    }
                }
        );
        holder.nameTv.setText(friend.contactName);
        // A contact with a username shows the friend_contact string formatted with the nickname;
        // otherwise the raw phone number is shown.
        if(!TextUtils.isEmpty(friend.username))holder.mobileTv.setText(mContext.getString(R.string.friend_contact,friend.nickname));
        else holder.mobileTv.setText(friend.phone);

        final TextView statusBtn=holder.statusBtn;
        // Must run before any click, because the listener depends on the tag this call sets, and
        // every branch of setStatusBtn sets one.
        setStatusBtn(statusBtn,friend);

        holder.statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags "accepted", "unaccept" and "invited" match none of these branches, so
                // clicking in those states does nothing.
                if(TextUtils.equals("add",statusBtn.getTag().toString())){
                    // Without an account id there is no one to send a request to, so the click is
                    // ignored.
                    if(TextUtils.isEmpty(friend.id))return;
                    Intent intent = new Intent(mContext, FriendVerificationActivity.class);
                    intent.putExtra(FriendVerificationActivity.FRIENDVERIFICATIONACTIVITYACCOUNT, friend);
                    mContext.startActivity(intent);
                }else if(TextUtils.equals("accept",statusBtn.getTag().toString())){
                    // Both tasks get the button and the model, and redraw the button themselves
                    // when the server reports success.
                    new VerificatedTask(statusBtn,friend).execute();
                }else if(TextUtils.equals("invite",statusBtn.getTag().toString())){
                    new FriendInviteTask(statusBtn,friend).execute();
                }
            }
        });
        return view;
    }

    private void setStatusBtn(TextView btn,FriendModel friend){
        // The button's parent must be a RelativeLayout, or this cast fails. The same params object
        // is resized in each branch and then set back.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)btn.getLayoutParams();
        // Choice table. With a username: statusFriend "1" gives "accepted". Status "0" gives
        // "unaccept" when id1 equals the current user's id, and "accept" otherwise. Any other
        // status gives "add". Without a username: inviteStatus "1" gives "invited", and every
        // other value gives "invite".
        if(!TextUtils.isEmpty(friend.username)){
            if(TextUtils.equals(friend.statusFriend,"1")){
                // Sizes are in dp, converted to pixels through PublicDefine.dptopx. The text-only
                // labels use 55 by 30 dp, and the states with a drawable background use 47 by 30.
                params.width= PublicDefine.dptopx(mContext,55);
                params.height= PublicDefine.dptopx(mContext,30);;
                btn.setLayoutParams(params);
                btn.setTextSize(14);
                btn.setTextColor(Color.parseColor("#e24c11"));
                btn.setBackgroundColor(Color.parseColor("#00ffffff"));
                btn.setText(mContext.getString(R.string.friend_isaccepted));
                btn.setTag("accepted");
            }else if(TextUtils.equals(friend.statusFriend,"0")){
                // Status "0" with id1 matching the current user gets a text-only label at size 12.
                // The opposite side gets a tappable accept button instead.
                if(TextUtils.equals(friend.id1, AccountInfo.getInstance().getCurrentUser().id)){
                    params.width= PublicDefine.dptopx(mContext,55);
                    params.height= PublicDefine.dptopx(mContext,30);;
                    btn.setLayoutParams(params);
                    btn.setTextSize(12);
                    btn.setTextColor(Color.parseColor("#e24c11"));
                    btn.setBackgroundColor(Color.parseColor("#00ffffff"));
                    btn.setText(mContext.getString(R.string.friend_verificated));
                    btn.setTag("unaccept");
                }else{
                    params.width= PublicDefine.dptopx(mContext,47);
                    params.height= PublicDefine.dptopx(mContext,30);;
                    btn.setLayoutParams(params);
                    btn.setTextColor(Color.parseColor("#ffffff"));
                    btn.setTextSize(14);
                    btn.setBackgroundResource(R.drawable.bg_round_rect);
                    btn.setText(mContext.getString(R.string.friend_accept));
                    btn.setTag("accept");
                }
            }else {
                // Covers every statusFriend value other than "0" and "1", including null.
                params.width= PublicDefine.dptopx(mContext,47);
                params.height= PublicDefine.dptopx(mContext,30);;
                btn.setLayoutParams(params);
                btn.setTextColor(Color.parseColor("#006633"));
                btn.setTextSize(14);
                btn.setBackgroundResource(R.drawable.bg_btn_friend_invite);
                btn.setText(mContext.getString(R.string.friend_add));
                btn.setTag("add");
            }
        }else{
            // No username means the contact has no account here, so it can only be invited by
            // phone.
            params.width=PublicDefine.dptopx(mContext,47);
            params.height=PublicDefine.dptopx(mContext,30);;
            btn.setLayoutParams(params);
            btn.setTextSize(14);
            // Only "1" counts as invited; "0", null or any other value all show the invite button.
            if(TextUtils.equals(friend.inviteStatus,"0")){
                btn.setText(mContext.getString(R.string.friend_invite));
                btn.setTag("invite");
                btn.setBackgroundResource(R.drawable.bg_round_rect);
                btn.setTextColor(Color.parseColor("#ffffff"));
            }else if(TextUtils.equals(friend.inviteStatus,"1")){
                btn.setText(mContext.getString(R.string.friend_invited));
                btn.setTag("invited");
                btn.setBackgroundColor(Color.parseColor("#00ffffff"));
                btn.setTextColor(Color.parseColor("#e24c11"));
            }else{
                btn.setText(mContext.getString(R.string.friend_invite));
                btn.setTag("invite");
                btn.setBackgroundResource(R.drawable.bg_round_rect);
                btn.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Filled by hand in getView, not through annotations; it holds the six views one row needs.
     */
    static final class ViewHolder {
        TextView sortTv;
        TextView nameTv;
        TextView name1Tv;
        TextView statusBtn;
        TextView mobileTv;
        ImageView imageView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first sort letter's character code, e.g. "C" gives 67. An empty sortLetters
        // throws StringIndexOutOfBoundsException.
        return list.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan run once per bound row, returning the first index whose upper-cased first
        // letter equals section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 means there is no match, so no header is shown for that row.
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Example: " ann" gives "A" and "5th" gives "#". A blank string throws on substring.
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
    /**
     * Sends an invite to a contact's phone number. doInBackground runs on a worker thread, and
     * onPostExecute runs on the UI thread where the button can be changed.
     */
    private class FriendInviteTask extends AsyncTask<String, Void, SResponseModel> {
        TextView btn;
        FriendModel friend;
        public FriendInviteTask(TextView btn,FriendModel friend){
            this.btn=btn;
            this.friend=friend;
        }
        @Override
        protected SResponseModel doInBackground(String... params) {
            // The phone number is the only thing sent; it comes from the FriendModel captured at
            // click time.
            return FriendManager.getInstance().inviteFriend(friend.phone);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // On success the model is marked invited before the redraw, so later binds of this row
            // also show "invited". The server's message is toasted whether or not the call
            // succeeded.
            if(result.errorcode==ErrorCodeDefine.KOPERATIONSUCCESS){
                friend.inviteStatus="1";
                setStatusBtn(btn,friend);
            }
            ToastHelper.showToast(mContext,result.message);
        }
    }

    /**
     * Accepts a pending friend request from another user, then redraws the button.
     */
    private class VerificatedTask extends AsyncTask<String, Void, SResponseModel> {
        TextView btn;
        FriendModel friend;
        public VerificatedTask(TextView btn,FriendModel friend){
            this.btn=btn;
            this.friend=friend;
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Sends the friend's keyId and current alias unchanged, with status "1".
            return FriendManager.getInstance().modifyFriend(friend.keyId, friend.alias, "1");
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            if(result.errorcode==ErrorCodeDefine.KOPERATIONSUCCESS){
                // Status "1" makes setStatusBtn show the accepted label with tag "accepted", which
                // the click listener ignores.
                friend.statusFriend="1";
                setStatusBtn(btn,friend);
            }
            ToastHelper.showToast(mContext,result.message);
        }
    }

}

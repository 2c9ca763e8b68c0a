/*
 * Fills a list of phone-contact search results, one FriendModel per row, with a portrait, a
 * display name, a phone or contact line and an action button. getView reuses rows through a
 * ViewHolder stored as the row's tag and loads the portrait with the shared ImageLoader. It then
 * calls setStatusBtn, which styles the button and stores a string tag naming its state. The click
 * listener reads that tag back to choose between opening FriendVerificationActivity, running
 * VerificatedTask and running FriendInviteTask. Both tasks call FriendManager off the main thread
 * and, on success, change the model and call setStatusBtn again on the same button.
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
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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

public class FriendFromMobileSearchAdapter extends ArrayAdapter<FriendModel> {
    private static final String TAG = "GodnessAdapter";

    Context mContext;
    LayoutInflater mInflater;

    /**
     * The list is passed as the adapter's backing data; resource id 0 is not used by getView,
     * which inflates its own layout.
     */
    public FriendFromMobileSearchAdapter(Context context, List objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared so that getItemViewType may return 0 or 1; both types
        // inflate the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 1 for an in-range position holding a FriendModel and 0 otherwise, for example for
        // a null element, because instanceof is false for null.
        return position >= 0 && position < getCount()  && getItem(position) instanceof FriendModel ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and given a new holder; a recycled convertView brings its
        // holder back through getTag, so every field below must be rewritten for the current item.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_friend_search, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final FriendModel item = getItem(position);
        // Takes the first non-empty value of alias, nickname and contactName; if alias and
        // nickname are both empty, contactName is used even when it is empty or null.
        String name = "";
        if(!TextUtils.isEmpty(item.alias)){
            name = item.alias;
        }else if(!TextUtils.isEmpty(item.nickname)){
            name = item.nickname;
        }else{
            name = item.contactName;
        }
        // Final copies let the anonymous listener read the name and the holder after getView has
        // returned.
        final String nameCopy = name;
        final  ViewHolder holderCopy = holder;
        ImageLoader.getInstance().displayImage(item.photo,holder.imageView,Constants.USER_PORTRAIT_DISPLAY_OPTIONS1,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Until a bitmap arrives, the image view's background is the color
                            // from PublicDefine.getMyColor, and name1Tv shows initials over it.
                            view.setBackgroundColor(PublicDefine.getMyColor());

                            // show the last two characters of the name until the portrait is loaded
                            if(!TextUtils.isEmpty(nameCopy)){
                                // A name longer than two characters shows only its last two, so
                                // "abcd" gives "cd"; a name of one or two characters shows whole.
                                if(nameCopy.length()>2){
                                    holderCopy.name1Tv.setText(nameCopy.substring(nameCopy.length() - 2));
                                }else if(nameCopy.length()>0){
                                    holderCopy.name1Tv.setText(nameCopy);
                                }
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            // A loaded bitmap replaces the placeholder: the background turns
                            // opaque white and the initials are cleared. A failed load changes
                            // nothing, so the colored background and the initials stay.
                            if(bitmap!=null){
                                view.setBackgroundColor(Color.parseColor("#ffffffff"));
                                holderCopy.name1Tv.setText("");
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                            // A cancelled load resets the background to white but leaves the
                            // initials in name1Tv.
                            view.setBackgroundColor(Color.parseColor("#ffffffff"));
                        }
                    });

        // The top line shows contactName; the display name chosen above only feeds the portrait
        // initials.
        holder.nameTv.setText(item.contactName);

        // When username is set, the second line shows friend_contact formatted with nickname;
        // otherwise it shows the raw phone number.
        if(!TextUtils.isEmpty(item.username)){
            holder.phoneTv.setText(mContext.getString(R.string.friend_contact, item.nickname));
        }else{
            holder.phoneTv.setText(item.phone);
        }


        // setStatusBtn leaves the state in the button's tag, and the click handler reads that tag
        // at click time, so a task that restyles the button also changes what the next click does.
        final TextView statusBtn = holder.statusBtn;
        setStatusBtn(statusBtn,item);

        // A new listener is set on each bind, so a recycled button acts on the current item rather
        // than on the one it showed before. Tags other than add, accept and invite, such as
        // isaccepted, unaccept and invited, make the click do nothing.
        holder.statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals("add", statusBtn.getTag().toString())){
                    // The verification screen opens only when item.id is non-empty, and it
                    // receives the whole FriendModel as an extra.
                    if(!TextUtils.isEmpty(item.id)){
                        Intent intent = new Intent(mContext, FriendVerificationActivity.class);
                        intent.putExtra(FriendVerificationActivity.FRIENDVERIFICATIONACTIVITYACCOUNT,item);
                        mContext.startActivity(intent);
                    }
                }else if(TextUtils.equals("accept", statusBtn.getTag().toString())){
                    new VerificatedTask(statusBtn,item).execute();
                }else if(TextUtils.equals("invite", statusBtn.getTag().toString())){
                    new FriendInviteTask(statusBtn,item).execute();
                }
            }
        });
        return convertView;
    }


    /**
     * Chooses one of six button states from the model and sets size, text, colors, background and
     * tag for each. The cast requires btn's parent to be a FrameLayout. Height is 30dp in every
     * state; width is 55dp for isaccepted and unaccept and 47dp for the rest.
     */
    private void setStatusBtn(TextView btn, FriendModel friend){
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) btn.getLayoutParams());
        // A non-empty username selects the friendship branch, driven by statusFriend; an empty one
        // selects the invitation branch, driven by inviteStatus.
        if(!TextUtils.isEmpty(friend.username)){
            if(TextUtils.equals("1", friend.statusFriend)){
                params.width = PublicDefine.dptopx(mContext,55);
                params.height = PublicDefine.dptopx(mContext,30);
                btn.setLayoutParams(params);
                btn.setTextSize(14);
                btn.setTextColor(Color.parseColor("#e24c11"));
                btn.setBackgroundColor(Color.parseColor("#00ffffff"));
                btn.setText(mContext.getString(R.string.friend_isaccepted));
                btn.setTag("isaccepted");
            }else if(TextUtils.equals("0", friend.statusFriend)){
                // With statusFriend "0", an id1 equal to the current user's id gives the unaccept
                // state with 12sp text; any other id1 gives the accept button.
                if(TextUtils.equals(friend.id1, AccountInfo.getInstance().getCurrentUser().id)){
                    params.width = PublicDefine.dptopx(mContext,55);
                    params.height = PublicDefine.dptopx(mContext,30);
                    btn.setLayoutParams(params);
                    btn.setTextSize(12);
                    btn.setTextColor(Color.parseColor("#e24c11"));
                    btn.setBackgroundColor(Color.parseColor("#00ffffff"));
                    btn.setText(mContext.getString(R.string.friend_verificated));
                    btn.setTag("unaccept");
                }else{
                    params.width = PublicDefine.dptopx(mContext,47);
                    params.height = PublicDefine.dptopx(mContext,30);
                    btn.setLayoutParams(params);
                    btn.setTextColor(Color.parseColor("#ffffff"));
                    btn.setTextSize(14);
                    btn.setBackgroundResource(R.drawable.bg_round_rect);
                    btn.setText(mContext.getString(R.string.friend_accept));
                    btn.setTag("accept");
                }
            }else{
                // Any statusFriend other than "1" or "0", including null, falls back to the add
                // state.
                params.width = PublicDefine.dptopx(mContext,47);
                params.height = PublicDefine.dptopx(mContext,30);
                btn.setLayoutParams(params);
                btn.setTextColor(Color.parseColor("#006633"));
                btn.setTextSize(14);
                btn.setBackgroundResource(R.drawable.bg_btn_friend_invite);
                btn.setText(mContext.getString(R.string.friend_add));
                btn.setTag("add");
            }
        }else{
            params.width = PublicDefine.dptopx(mContext,47);
            params.height = PublicDefine.dptopx(mContext,30);
            btn.setLayoutParams(params);
            btn.setTextSize(14);
            // Only inviteStatus "1" shows the invited state; "0", null and every other value show
            // the invite button.
            if(TextUtils.equals("0",friend.inviteStatus)){
                btn.setText(mContext.getString(R.string.friend_invite));
                btn.setTag("invite");
                btn.setBackgroundResource(R.drawable.bg_round_rect);
                btn.setTextColor(Color.parseColor("#ffffff"));
            }else if(TextUtils.equals("1",friend.inviteStatus)){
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
     * Accepts a pending request for friend. doInBackground runs modifyFriend off the main thread,
     * and onPostExecute updates the row on the main thread.
     */
    private class VerificatedTask extends AsyncTask<String, Void, SResponseModel> {

        TextView btn;
        FriendModel friend;
        public VerificatedTask(TextView btn, FriendModel friend){
            this.btn = btn;
            this.friend = friend;
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Sends keyId, the current alias and "1", the same value that the success path writes
            // into statusFriend.
            SResponseModel result = FriendManager.getInstance().modifyFriend(friend.keyId,friend.alias,"1");
            return result;
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Only a success code marks the model accepted and restyles btn as isaccepted; the
            // server message is toasted on success and on failure alike.
            if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
                    friend.statusFriend = "1";
                    setStatusBtn(btn, friend);
            }
            ToastHelper.showToast(mContext, result.message);
        }

    }

    /**
     * Sends an invitation to friend.phone in the same way; on success inviteStatus becomes "1",
     * which setStatusBtn shows as invited.
     */
    private class FriendInviteTask extends AsyncTask<String, Void, SResponseModel> {

        TextView btn;
        FriendModel friend;
        public FriendInviteTask(TextView btn, FriendModel friend){
            this.btn = btn;
            this.friend = friend;
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            SResponseModel result = FriendManager.getInstance().inviteFriend(friend.phone);
            return result;
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
                friend.inviteStatus = "1";
                setStatusBtn(btn, friend);
            }
            ToastHelper.showToast(mContext, result.message);
        }

    }

    /**
     * Holds the row views. The constructor fills every field through ButterKnife.inject using the
     * matching ViewInjector, so each bound id must exist in the view passed in.
     */
    static class ViewHolder {
        @InjectView(R.id.text1)
        TextView nameTv;

        @InjectView(R.id.text_name)
        TextView name1Tv;

        @InjectView(R.id.text2)
        TextView phoneTv;

        @InjectView(R.id.image1)
        ImageView imageView;

        @InjectView(R.id.btn1)
        TextView statusBtn;


        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }







}

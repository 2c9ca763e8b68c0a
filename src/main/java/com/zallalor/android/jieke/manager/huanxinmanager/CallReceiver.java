/*
 * Handles an incoming-call broadcast by looking up the caller's account in the background and then
 * opening the matching call screen. onReceive saves the context, intent and caller name in fields,
 * and the nested task reads them back after the lookup finishes, so these fields must be set
 * before the task runs. On a successful lookup, the task installs a profile provider that answers
 * for the caller and defers to the provider it replaced. The call screen opens even when the
 * lookup fails, unless the current user's notify flag for that call type is "1".
 */
package com.zallalor.android.jieke.manager.huanxinmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.easemob.chatuidemo.activity.VoiceCallActivity;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.util.EMLog;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.VideoCallActivity;
import com.zallalor.android.jieke.util.MyHXSDKHelper;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

/**
 * 环信来电广播监听类
 */
public class CallReceiver extends BroadcastReceiver {
    /**
     * Holds the running lookup task; it is cleared when the background work starts or the task is
     * cancelled.
     */
    GetAccountTask getAccountTask = null;
    Context mContext;
    Intent mIntent;
    String mFrom;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both values are kept because onPostExecute still needs them after onReceive has
        // returned.
        mContext = context;
        mIntent = intent;

        // make sure the user has already logined
        if (MyHXSDKHelper.getInstance().isLogined())
        {
            // The "from" extra is the caller's username: it is the lookup key and is later passed
            // to the call screen as "username".
            String from = intent.getStringExtra("from");
            mFrom = from;
            getAccountTask = new GetAccountTask();
            getAccountTask.execute(new String[] {from});
        }
    }



    private class GetAccountTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... loginPara) {
            getAccountTask = null;
            // Runs off the main thread; the returned model reaches onPostExecute on the main
            // thread.
            return AccountManager.getInstance().findByUserName(loginPara[0]);

        }

        @Override
        protected void onPostExecute(SResponseModel rm) {
            // Only a success code with a non-null first list entry installs the provider, and the
            // list itself must be non-null whenever the code is success.
            if (rm.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS && rm.list.size() != 0 && rm.list.get(0) != null) {
                AccountModel am = (AccountModel) rm.list.get(0);
                final AccountModel account = am;
                // The current provider is captured so that other usernames still resolve as
                // before; each successful incoming call wraps whatever provider is installed at
                // that moment.
                final EaseUI.EaseUserProfileProvider previous = EaseUI.getInstance().getUserProfileProvider();
                EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
                    @Override
                    public EaseUser getUser(String username) {
                        EaseUser easeUser = null;
                        if (username.equals(account.username)) {
                            easeUser = new EaseUser(username);
                            easeUser.setAvatar(account.photo);
                            easeUser.setNick(account.nickname);
                        }
                        // For the caller, this returns the user built above with the account's
                        // photo and nickname; for anyone else, it asks the previous provider, or
                        // returns null when there was none.
                        return easeUser != null || previous == null ? easeUser : previous.getUser(username);
                    }
                });
            }
                // Reached whether or not the lookup succeeded, so the call screen still opens for
                // a caller whose account was not found.
                String type = mIntent.getStringExtra("type");
                if ("video".equals(type)) {
                    //音视频是否有通知提醒
                    if ("1".equals(AccountInfo.getInstance().getCurrentUser().videoNotify)) {
                        // A videoNotify value of "1" ends here: no screen is started and the log
                        // line below is skipped.
                        return;
                    }
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // Activity; the nickname falls back to the chat_unknown_nick string when
                    // EaseUserUtils has no info for the caller.
                    mContext.startActivity(new Intent(mContext, VideoCallActivity.class).putExtra("username", mFrom)
                            .putExtra("isComingCall", true).putExtra("nickName", EaseUserUtils.getUserInfo(mFrom) != null ? EaseUserUtils.getUserInfo(mFrom).getNick() : mContext.getResources().getString(R.string.chat_unknown_nick)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } else {
                    //音视频是否有通知提醒
                    if ("1".equals(AccountInfo.getInstance().getCurrentUser().voiceNotify)) {
                        return;
                    }
                    // Any type other than "video", including a missing type, opens the voice call
                    // screen with the same extras.
                    mContext.startActivity(new Intent(mContext, VoiceCallActivity.class).putExtra("username", mFrom)
                            .putExtra("isComingCall", true).putExtra("nickName", EaseUserUtils.getUserInfo(mFrom) != null ? EaseUserUtils.getUserInfo(mFrom).getNick() : mContext.getResources().getString(R.string.chat_unknown_nick)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                EMLog.d("CallReceiver", "app received a incoming call");

        }

        @Override
        protected void onCancelled() {
            // Clears the reference when the task is cancelled before it delivers a result.
            getAccountTask = null;
        }

    }
}

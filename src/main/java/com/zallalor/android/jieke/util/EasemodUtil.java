/*
 * Wraps the Hyphenate chat client for the app. It signs in and out, installs EaseUI providers for
 * user profiles, notification text and alert settings, and turns incoming messages into short
 * preview or notification strings. A single shared instance is reached through getInstance.
 * Profiles and notification text follow these rules only after initEaseUIProvider has run. Its
 * providers read the signed-in user from AccountInfo and other users from the CacheUtil user map,
 * so lookups fall back to bare or generic results when those are not filled. Message listeners
 * added with registerEaseUI stay attached until they are passed to removeMessageListener.
 */
package com.zallalor.android.jieke.util;

import android.content.Intent;
import android.text.TextUtils;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseMessage;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;
import java.util.Map;

public class EasemodUtil {

    /**
     * Notification phrases for messages from other users, indexed by body kind: 1 image, 2 voice,
     * 3 location, 4 video, 5 file.
     */
    final String[] msgs = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息"};
    /**
     * Same index layout as msgs, but worded for messages the signed-in user sent; getMessage uses
     * it when the sender is the current user.
     */
    final String[] msgsByMe = {"我发了一条消息", "我发了一张图片", "我发了一段语音", "我发了位置信息", "我发了一个视频", "我发了一个文件", "我发了%2条消息"};


    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance call, and JVM class initialization makes that thread-safe without
     * locking.
     */
    private static class Singleton {
        private static final EasemodUtil INSTANCE = new EasemodUtil();
    }

    public static final EasemodUtil getInstance(){
        return Singleton.INSTANCE;
    }


    /**
     * Starts an asynchronous sign-in and returns at once; the outcome is only logged through the
     * callback, so callers get no success or error signal.
     */
    public void login(String userName,String password){
        LogUtil.e("EMClient-login", userName);
        EMClient.getInstance().login(userName,password,new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.e("EMClient-login", "onSuccess");
                // Runs only after login succeeds, so the token goes to the account just signed in;
                // a null or empty cached token skips this step.
                if(!TextUtils.isEmpty(CacheUtil.getInstance().getHmsToken())){
                    EMClient.getInstance().sendHMSPushTokenToServer("YOUR_HMS_APP_ID",CacheUtil.getInstance().getHmsToken());
                }
                EMPushManager manager = EMClient.getInstance().pushManager();
                if(manager == null){
                    LogUtil.e("EMClient-pushManager", "manager is null");
                }else{
                    // Enabling offline push and reading the client-side configs share one try, so
                    // a failure here, including a null configs, is printed and does not stop the
                    // server read below.
                    try {
                        manager.enableOfflinePush();
                        EMPushConfigs configs = manager.getPushConfigs();
                        LogUtil.e("EMClient-configs1", configs.isNoDisturbOn()+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // This reads the configs from the server, unlike getPushConfigs above;
                        // both results are only logged.
                        EMPushConfigs configs = manager.getPushConfigsFromServer();
                        LogUtil.e("EMClient-configs2", configs.isNoDisturbOn()+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("EMClient-login", "onError-"+message);
            }
        });
    }

    /**
     * Signs out asynchronously; success and failure are only logged, and nothing is returned to
     * the caller.
     */
    public void logout(){
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.e("EMClient-logout:", "onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.e("EMClient-logout:", "onError-" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Synchronized so two concurrent callers cannot both see a provider missing and each install
     * one. Each provider is set only when none is present, so repeat calls keep whatever is
     * already installed. The settings provider is also replaced when it is EaseUI's own default.
     */
    public synchronized void initEaseUIProvider(){
        if (EaseUI.getInstance().getUserProfileProvider() == null) {
            EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

                @Override
                public EaseUser getUser(String username) {
                    // Null input returns null. The signed-in user gets their own avatar and the
                    // text_me label. The literal username checked below gets the system-contact
                    // avatar. Users in the CacheUtil map get their avatar and nickname. Any other
                    // username gets an EaseUser holding only the username.
                    EaseUser easeUser = null;
                    if(username!=null){
                        try {
                            easeUser = new EaseUser(username);
                            // The current user may appear under either the cellphone or the Zhwk
                            // account id, so both are compared. A null current user throws here,
                            // and the catch below swallows it.
                            if(username.equals(AccountInfo.getInstance().getCurrentUser().getCellphone()) || username.equals(AccountInfo.getInstance().getCurrentUser().getZhwkAccountId())){
                                User user = AccountInfo.getInstance().getCurrentUser();
                                easeUser.setAvatar(user.getAvatar());
                                // Sex 1 picks the male default avatar; any other value, including
                                // null, picks the female one.
                                if(user.getSex()!=null&&user.getSex()==1){
                                    easeUser.setDefaultResId(R.mipmap.ic_default_male_avatar);
                                }else{
                                    easeUser.setDefaultResId(R.mipmap.ic_default_female_avatar);
                                }
                                easeUser.setNickname(MyApplication.getInstance().getResources().getString(R.string.text_me));
                            }
                            else{
                                Map<String, User> mapUserInfo = CacheUtil.getInstance().getMapUserInfo();
                                if("11111111111".equals(username)){
                                    easeUser.setDefaultResId(R.mipmap.ic_default_system_contact_avatar);
                                }
                                else if(mapUserInfo.containsKey(username)){
                                    User user = mapUserInfo.get(username);
                                    easeUser.setAvatar(user.getAvatar());
                                    if(user.getSex()!=null&&user.getSex()==1){
                                        easeUser.setDefaultResId(R.mipmap.ic_default_male_avatar);
                                    }else{
                                        easeUser.setDefaultResId(R.mipmap.ic_default_female_avatar);
                                    }
                                    // Cached users with a non-null Zhwk account id are labelled
                                    // with the text_manager string instead of their own nickname.
                                    if(user.getZhwkAccountId()!=null){
                                        easeUser.setNickname(MyApplication.getInstance().getResources().getString(R.string.text_manager));
                                    }
                                    else {
                                        easeUser.setNickname(user.getNickname());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // An exception above still returns the EaseUser built so far, so a non-null
                    // username gives partial data rather than null.
                    return easeUser;
                }
            });
        }


        // Text for a single message and for the latest of several both come from getNotifyMessage,
        // so fromUsersNum and messageNum do not change the text.
        if (EaseUI.getInstance().getNotifier().getNotificationInfoProvider() == null) {
            EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

                @Override
                public String getDisplayedText(EMMessage message) {
                    return getNotifyMessage(message);
                }

                @Override
                public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                    return getNotifyMessage(message);
                }

                @Override
                public String getTitle(EMMessage message) {
                    //通知标题
                    return null;
                }

                @Override
                public int getSmallIcon(EMMessage message) {
                    //通知栏小图标
                    return 0;
                }

                @Override
                public Intent getLaunchIntent(EMMessage message) {
                    //点击通知栏转跳事件
                    return null;
                }
            });
        }

        // A default provider is replaced so that notification, sound and vibration all follow
        // isMsgAllowed; any other provider installed earlier is left in place.
        if (EaseUI.getInstance().getSettingsProvider() == null
                || EaseUI.getInstance().getSettingsProvider() instanceof EaseUI.DefaultSettingsProvider) {
            EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {

                @Override
                public boolean isMsgNotifyAllowed(EMMessage message) {
                    return isMsgAllowed(message);
                }

                @Override
                public boolean isMsgSoundAllowed(EMMessage message) {
                    return isMsgAllowed(message);
                }

                @Override
                public boolean isMsgVibrateAllowed(EMMessage message) {
                    return isMsgAllowed(message);
                }

                @Override
                public boolean isSpeakerOpened() {
                    return true;
                }
            });
        }
    }

    /**
     * The app-wide no-disturb switch blocks everything. Otherwise the signed-in user's
     * per-conversation map decides. Group chats are keyed by the group id, getTo, and one-to-one
     * chats by the sender, getFrom. Example: a one-to-one message from A, whose Contact entry has
     * isNoDisturbing true, returns false. A group message to G with no entry returns true.
     */
    private boolean isMsgAllowed(EMMessage message){
        if(ConfigUtil.getInstance().isNoDisturbing()){
            return false;
        }
        // Requires a signed-in user with a non-null map, because this method has no catch. Chat
        // types other than GroupChat and Chat fall through to true.
        Map<String, Contact> mapNoDisturbing = AccountInfo.getInstance().getCurrentUser().getMapNoDisturbing();
        if(message.getChatType() ==  EMMessage.ChatType.GroupChat&&mapNoDisturbing.containsKey(message.getTo())&&mapNoDisturbing.get(message.getTo()).isNoDisturbing()){
            return false;
        }
        if(message.getChatType() ==  EMMessage.ChatType.Chat&&mapNoDisturbing.containsKey(message.getFrom())&&mapNoDisturbing.get(message.getFrom()).isNoDisturbing()){
            return false;
        }
        return true;
    }


    /**
     * Looks the message up in the local chat store by id; an unknown id yields the generic
     * new-message text instead of null.
     */
    public String getMessage(String messageId) {
        EMMessage msg = EMClient.getInstance().chatManager().getMessage(messageId);
        if (msg == null) {
            return "您有一条新消息";
        }
        return getMessage(msg);
    }

    /**
     * Builds a conversation preview line, checking in order. System contacts show their raw text.
     * Messages the signed-in user sent show their text, prefixed with the sender's nickname in
     * groups, or a msgsByMe phrase for media. Messages from users in the CacheUtil map show text
     * or a msgs phrase. Unknown senders get generic text. A type no switch handles leaves the
     * result empty.
     */
    public String getMessage(EMMessage msg) {
        LogUtil.e("EasemodUtil", "getMessage");
        String notifyText = "";
        try {
            if(MessageUtil.getInstance().isSysContact(msg.getFrom())){
                notifyText = ((EMTextMessageBody)msg.getBody()).getMessage();
            }
            else if(msg.getFrom().equals(AccountInfo.getInstance().getCurrentUser().getCellphone()) || msg.getFrom().equals(AccountInfo.getInstance().getCurrentUser().getZhwkAccountId())){
                switch (msg.getType()) {
                    case TXT:
                        notifyText = ((EMTextMessageBody)msg.getBody()).getMessage();
                        if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                            EaseUser easeUser = EaseUserUtils.getUserInfo(msg.getFrom());
                            EaseMessage easeMessage = EaseMessage.getMessage(msg);
                            // When EaseMessage reports type 5, the bare text is kept without the
                            // nickname prefix.
                            if(easeMessage!=null&&easeMessage.getType().intValue()==5){
                                break;
                            }
                            // Example: nickname Li and text hello give Li:hello.
                            notifyText = easeUser.getNickname() +":"+ notifyText;
                        }
                        break;
                    case IMAGE:
                        notifyText += msgsByMe[1];
                        break;
                    case VOICE:
                        notifyText += msgsByMe[2];
                        break;
                    case LOCATION:
                        notifyText += msgsByMe[3];
                        break;
                    case VIDEO:
                        notifyText += msgsByMe[4];
                        break;
                    case FILE:
                        notifyText += msgsByMe[5];
                        break;
                }
            }else{
                Map<String, User> mapUserInfo = CacheUtil.getInstance().getMapUserInfo();
                if(mapUserInfo.containsKey(msg.getFrom())){
                    EaseUser easeUser = EaseUserUtils.getUserInfo(msg.getFrom());
                    // Group messages from known senders are read as text bodies whatever their
                    // type; a body that is not a text body fails the cast and ends in the catch
                    // with the generic group line.
                    if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                        EaseMessage easeMessage = EaseMessage.getMessage(msg);
                        if(easeMessage!=null&&easeMessage.getType().intValue()==5){
                            notifyText = ((EMTextMessageBody)msg.getBody()).getMessage();
                        }
                        else{
                            notifyText = easeUser.getNickname() +":"+ ((EMTextMessageBody)msg.getBody()).getMessage();
                        }
                    }
                    else{
                        switch (msg.getType()) {
                            case TXT:
                                notifyText = ((EMTextMessageBody)msg.getBody()).getMessage();
                                break;
                            case IMAGE:
                                notifyText += msgs[1];
                                break;
                            case VOICE:
                                notifyText += msgs[2];
                                break;
                            case LOCATION:
                                notifyText += msgs[3];
                                break;
                            case VIDEO:
                                notifyText += msgs[4];
                                break;
                            case FILE:
                                notifyText += msgs[5];
                                break;
                        }
                    }
                }else{
                    // Senders who are neither the current user nor in the cached user map get only
                    // a generic line, chosen by chat type.
                    if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                        notifyText = "您有一条群消息";
                    }
                    else{
                        notifyText = "您有一条新消息";
                    }
                }
            }
        } catch (Exception e) {
            // For a non-null msg, any failure falls back to the same generic line by chat type.
            // Such failures include a null body, a cast to a text body that does not match, or a
            // missing current user or nickname. Callers therefore get text instead of an
            // exception.
            e.printStackTrace();
            if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                notifyText = "您有一条群消息";
            }
            else{
                notifyText = "您有一条新消息";
            }
        }
        return notifyText;
    }


    /**
     * Unlike getMessage, this has no branch for the signed-in user. It also passes through raw
     * text from the system_message sender, and prefixes each known sender's line with their cached
     * nickname. Example: an image from nickname Li gives Li:发来一张图片.
     */
    public String getNotifyMessage(EMMessage msg) {
        LogUtil.e("EasemodUtil", "getNotifyMessage");
        String notifyText = "";
        try {
            if(MessageUtil.getInstance().isSysContact(msg.getFrom())){
                notifyText = ((EMTextMessageBody)msg.getBody()).getMessage();
            }
            else if("system_message".equals(msg.getFrom())){
                notifyText = ((EMTextMessageBody)msg.getBody()).getMessage();
            }
            else{
                Map<String, User> mapUserInfo = CacheUtil.getInstance().getMapUserInfo();
                if(mapUserInfo.containsKey(msg.getFrom())){
                    User user = mapUserInfo.get(msg.getFrom());
                    notifyText = user.getNickname()+":";
                    switch (msg.getType()) {
                        case TXT:
                            notifyText += ((EMTextMessageBody)msg.getBody()).getMessage();
                            if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                                EaseUser easeUser = EaseUserUtils.getUserInfo(msg.getFrom());
                                EaseMessage easeMessage = EaseMessage.getMessage(msg);
                                if(easeMessage!=null&&easeMessage.getType().intValue()==5){
                                    break;
                                }
                                notifyText = easeUser.getNickname() +":"+ notifyText;
                            }
                            break;
                        case IMAGE:
                            notifyText += msgs[1];
                            break;
                        case VOICE:
                            notifyText += msgs[2];
                            break;
                        case LOCATION:
                            notifyText += msgs[3];
                            break;
                        case VIDEO:
                            notifyText += msgs[4];
                            break;
                        case FILE:
                            notifyText += msgs[5];
                            break;
                    }
                }else{
                    if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                        notifyText = "您有一条群消息";
                    }
                    else{
                        notifyText = "您有一条新消息";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(msg.getChatType() == EMMessage.ChatType.GroupChat){
                notifyText = "您有一条群消息";
            }
            else{
                notifyText = "您有一条新消息";
            }
        }
        return notifyText;
    }

    /**
     * With a null listener, a default one is built that passes received message lists to function;
     * its other callbacks only log. Each call adds one more listener, and returns it for removal.
     */
    public synchronized <T> EMMessageListener registerEaseUI(EMMessageListener emMessageListener, final Function<List<EMMessage>> function) {
        // A caller-supplied listener is registered unchanged, and function is then never called by
        // this code.
        if(emMessageListener == null){
            emMessageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> list) {
                    LogUtil.e("EMClient-chatManager", "onMessageReceived");
                    if (function != null) {
                        function.apply(list);
                    }
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> list) {
                    LogUtil.e("EMClient-chatManager", "onCmdMessageReceived");
                }

                @Override
                public void onMessageRead(List<EMMessage> list) {
                    LogUtil.e("EMClient-chatManager", "onMessageRead");
                }

                @Override
                public void onMessageDelivered(List<EMMessage> list) {
                    LogUtil.e("EMClient-chatManager", "onMessageDelivered");
                }

                @Override
                public void onMessageRecalled(List<EMMessage> list) {
                    LogUtil.e("EMClient-chatManager", "onMessageRecalled");
                }

                @Override
                public void onMessageChanged(EMMessage emMessage, Object o) {
                    LogUtil.e("EMClient-chatManager", "onMessageChanged");
                }
            };
        }
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);
        return emMessageListener;
    }

    /**
     * A null listener is ignored, so a reference that was never registered can be passed without a
     * check.
     */
    public void removeMessageListener(EMMessageListener emMessageListener){
        if(emMessageListener!=null){
            EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
        }
    }


}

/* Stand-in for the EaseUI kit (EaseUI): holds the app's providers and the notifier; init registers the app's message listener. */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options, EMMessageListener listener) {
        // options is ignored and no chat client is set up here, unlike EaseUI's init, which hands
        // the options to EMClient's init.
        notifier = new EaseNotifier(context.getApplicationContext());
        if (settingsProvider == null) {
            settingsProvider = new DefaultSettingsProvider();
        }
        if (listener != null) {
            EMClient.getInstance().chatManager().addMessageListener(listener);
        }
    }

    public synchronized EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public synchronized void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public synchronized EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public synchronized void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    /** Null until init. */
    public synchronized EaseNotifier getNotifier() {
        return notifier;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    /** Allows everything. */
    public static class DefaultSettingsProvider implements EaseSettingsProvider {
        @Override
        public boolean isMsgNotifyAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isSpeakerOpened() {
            return true;
        }
    }
}

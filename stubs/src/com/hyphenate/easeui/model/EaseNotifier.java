/* Stand-in for the EaseUI kit (EaseNotifier): posts one status-bar notification for new chat messages. */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Posts each call's allowed messages as one status-bar notification under a fixed id, so every
 * call replaces the last one, while it counts senders and messages until reset(). notify first
 * filters by the settings provider, then asks the info provider for the title, icon, intent and
 * texts, falling back to the app's label, icon and launcher intent.
 */
public class EaseNotifier {
    static final int NOTIFY_ID = 341;
    static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager notificationManager;
    private final Set<String> fromUsers = new HashSet<>();
    private int notifyNum;
    private EaseNotificationInfoProvider notificationInfoProvider;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
        this.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and posts on those versions need one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public synchronized EaseNotificationInfoProvider getNotificationInfoProvider() {
        return notificationInfoProvider;
    }

    public synchronized void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.notificationInfoProvider = provider;
    }

    /**
     * Shows the latest of the messages the settings provider allows. The counts passed to
     * getLatestText cover every message notified since the last reset().
     */
    public synchronized void notify(List<EMMessage> messages) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        EMMessage latest = null;
        for (EMMessage message : messages) {
            if (settings == null || settings.isMsgNotifyAllowed(message)) {
                latest = message;
                fromUsers.add(message.getFrom());
                notifyNum++;
            }
        }
        if (latest == null) {
            return;
        }

        EaseNotificationInfoProvider provider = notificationInfoProvider;
        String title = provider != null ? provider.getTitle(latest) : null;
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        int smallIcon = provider != null ? provider.getSmallIcon(latest) : 0;
        if (smallIcon == 0) {
            smallIcon = appContext.getApplicationInfo().icon;
        }
        Intent intent = provider != null ? provider.getLaunchIntent(latest) : null;
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (provider != null) {
            builder.setTicker(provider.getDisplayedText(latest));
            builder.setContentText(provider.getLatestText(latest, fromUsers.size(), notifyNum));
        }
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        int defaults = 0;
        if (settings == null || settings.isMsgSoundAllowed(latest)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (settings == null || settings.isMsgVibrateAllowed(latest)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /** Removes the notification and starts counting again. */
    public synchronized void reset() {
        notificationManager.cancel(NOTIFY_ID);
        fromUsers.clear();
        notifyNum = 0;
    }

    public interface EaseNotificationInfoProvider {
        /** Ticker text. */
        String getDisplayedText(EMMessage message);

        /** Content text; fromUsersNum senders sent messageNum messages since the last reset. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        /** Null for the app name. */
        String getTitle(EMMessage message);

        /** 0 for the app icon. */
        int getSmallIcon(EMMessage message);

        /** Null to open the app's launcher activity. */
        Intent getLaunchIntent(EMMessage message);
    }
}

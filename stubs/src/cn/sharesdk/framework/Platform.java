/*
 * Stand-in for ShareSDK (Platform): instead of the platform's app or web page, authorization is
 * a plain dialog on the resumed activity; granting it stores an account in PlatformDb.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;

    private final PlatformDb db;

    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    // there is no platform client to hand the authorization over to
    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        ask(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        if (db.isValid()) {
            complete(ACTION_USER_INFOR);
        } else {
            ask(ACTION_USER_INFOR);
        }
    }

    private void ask(final int action) {
        Activity activity = MobSDK.getTopActivity();
        if (activity == null) {
            if (listener != null) {
                listener.onError(this, action, new IllegalStateException("no activity to authorize on"));
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage("Allow this app to use your " + name + " account?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.grant();
                        complete(action);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(action);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(action);
                    }
                })
                .show();
    }

    private void complete(int action) {
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", db.getUserId());
            res.put("nickname", db.getUserName());
            listener.onComplete(this, action, res);
        }
    }

    private void cancel(int action) {
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }
}

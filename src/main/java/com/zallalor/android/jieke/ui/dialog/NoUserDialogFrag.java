/*
 * Shows the no_user_tip message with a login button that starts LoginActivity from the hosting
 * activity; cancel only closes the dialog.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.LoginActivity;

/**
 * 还没有登录，登录后才能使用：确定后打开旧版的 LoginActivity。
 */
public class NoUserDialogFrag extends DialogFragment {

    /**
     * Takes no arguments, so the factory is a plain constructor call.
     */
    public static NoUserDialogFrag newInstance() {
        return new NoUserDialogFrag();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.no_user_tip)
                .setPositiveButton(R.string.btn_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after this click, leaving LoginActivity on
                        // top of the host.
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }).setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}

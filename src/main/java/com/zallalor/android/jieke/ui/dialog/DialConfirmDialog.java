/*
 * Asks before dialing: the dialog shows the phone number as its message and, on OK, starts
 * ACTION_DIAL with a tel: uri. newInstance stores the number in the fragment arguments, and
 * onCreateDialog reads it from there.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zallalor.android.jieke.R;

/**
 * 拨打电话前确认：确定后打开拨号界面。
 */
public class DialConfirmDialog extends DialogFragment {

    private static final String KEY_PHONE = "DialConfirmDialog:phone";

    public static DialConfirmDialog newInstance(String phone) {
        DialConfirmDialog dialog = new DialConfirmDialog();
        Bundle b = new Bundle();
        // Arguments survive the fragment being recreated, so the number is still there after a
        // rotation.
        b.putString(KEY_PHONE, phone);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String phone = getArguments().getString(KEY_PHONE);
        return new AlertDialog.Builder(getActivity())
                .setMessage(phone)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call there.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}

/*
 * Shows an indeterminate progress dialog with an optional message. newInstance attaches arguments
 * only when a message is given, so onCreateDialog checks both for the Bundle and for the key, and
 * otherwise falls back to pls_waiting. Because setCancelable(true) is set in onCreate, back can
 * close the dialog.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zallalor.android.jieke.R;

/**
 * Frag progress dialog
 *
 */
public class ProgressDialogFrag extends DialogFragment {

    private static final String KEY_MESSAGE = "ProgressDialogFrag:msg";

    public static ProgressDialogFrag newInstance() {
        return newInstance(null);
    }

    public static ProgressDialogFrag newInstance(String message) {
        ProgressDialogFrag dialog = new ProgressDialogFrag();
        // With a null message no Bundle is set, so getArguments() is null in onCreateDialog.
        if (message != null) {
            Bundle b = new Bundle();
            b.putString(KEY_MESSAGE, message);
            dialog.setArguments(b);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog dialog = new ProgressDialog(getActivity());

        if (getArguments() != null && getArguments().containsKey(KEY_MESSAGE)) {
            dialog.setMessage(getArguments().getString(KEY_MESSAGE));
        } else {
            dialog.setMessage(getString(R.string.pls_waiting));
        }
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}

/*
 * Shows a one-button message dialog. showAlert builds the fragment through newInstance, which puts
 * the message into the arguments Bundle so it is still there if the fragment is recreated.
 * onCreateDialog then reads the message back and builds the AlertDialog from it.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zallalor.android.jieke.R;

/**
 * Frag Alert Dialog
 *
 */
public class AlertDialogFrag extends DialogFragment {

    private static final String KEY_MESSAGE = "FragmentAlertDialog:msg";

    public static void showAlert(FragmentManager fm, String message) {
        AlertDialogFrag dialog = AlertDialogFrag.newInstance(message);
        dialog.show(fm, "alert");
    }

    public static AlertDialogFrag newInstance(String message) {
        AlertDialogFrag dialog = new AlertDialogFrag();
        Bundle b = new Bundle();
        b.putString(KEY_MESSAGE, message);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so pressing it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(R.string.btn_ok, null).create();
        return dialog;
    }
}

/*
 * Shows the no_bind_tip message with a bind button that starts RechargeBindingActivity from the
 * hosting activity; cancel closes the dialog with no further action.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.RechargeBindingActivity;

/**
 * 还没有绑定会员卡，绑定后才能使用：确定后打开旧版的 RechargeBindingActivity。
 */
public class NoBindDialogFrag extends DialogFragment {

    /**
     * No arguments are needed, so the factory only creates the fragment.
     */
    public static NoBindDialogFrag newInstance() {
        return new NoBindDialogFrag();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.no_bind_tip)
                .setPositiveButton(R.string.title_bind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on its own after the click, so the new activity opens
                        // over the host.
                        startActivity(new Intent(getActivity(), RechargeBindingActivity.class));
                    }
                }).setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}

/*
 * Confirms a purchase with a fixed message. OK calls doSubmit on the hosting GoodsDetailActivity,
 * and cancel only closes the dialog.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.GoodsDetailActivity;

/**
 * 购买前确认：确定后由商品页提交订单。
 */
public class MallBuyConfirmDialogFrag extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a GoodsDetailActivity, because the OK handler casts getActivity() to
        // it; any other host throws ClassCastException on OK.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.mall_buy_confirm)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((GoodsDetailActivity) getActivity()).doSubmit();
                    }
                }).setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}

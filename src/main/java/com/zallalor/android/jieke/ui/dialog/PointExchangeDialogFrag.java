/*
 * Shows an OK/Cancel confirmation and, on OK, passes the goods id kept in its arguments to the
 * fragment registered through setActionListener. Callers create it with newInstance, register a
 * fragment that implements ActionListener, then show it. Both the id and the listener are held
 * where the fragment manager restores them, so a recreated dialog still works.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.zallalor.android.jieke.R;

/**
 * 积分兑换前确认：确定后把商品 id 交给 ActionListener。
 */
public class PointExchangeDialogFrag extends DialogFragment {

    public interface ActionListener {
        void onExchangeClick(String goodsId);
    }

    private static final String KEY_GOODS = "PointExchangeDialogFrag:goods";

    /**
     * The id goes into the arguments bundle rather than a field, so it survives recreation of the
     * dialog.
     */
    public static PointExchangeDialogFrag newInstance(String goodsId) {
        PointExchangeDialogFrag dialog = new PointExchangeDialogFrag();
        Bundle b = new Bundle();
        b.putString(KEY_GOODS, goodsId);
        dialog.setArguments(b);
        return dialog;
    }

    /** The listener is kept as the target fragment, which the system restores with the dialog. */
    public void setActionListener(Fragment listener) {
        setTargetFragment(listener, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.point_exchange_confirm)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    // The target fragment is cast to ActionListener only at click time, after any
                    // recreation; Cancel has no listener and only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ActionListener) getTargetFragment()).onExchangeClick(getArguments().getString(KEY_GOODS));
                    }
                }).setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}

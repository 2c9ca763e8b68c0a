/*
 * Shows a confirmation or comment dialog for one order operation and hands the result to the
 * hosting YwOrderDetailActivity. newInstance packs the order and an operation code into the
 * fragment arguments, and onCreateDialog reads them back into fields. For codes 1, 2 and 4 it
 * builds a message dialog; for code 3 it builds a titled comment view whose text field blocks
 * emoji. The OK button calls onOK, which turns each code into an updateState call, or for a
 * comment checks the text before calling comment and dismissing. The host activity must be a
 * YwOrderDetailActivity, because onOK casts to it.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.ui.YwOrderDetailActivity;
import com.zallalor.android.jieke.util.EmojiUtil;

/**
 * Confirmation or comment dialog for an order operation
 *
 */
public class OperationDialogFrag extends DialogFragment {

    /**
     * The arguments survive the fragment being recreated, so onCreateDialog reads the order and
     * operation from them rather than from fields set earlier.
     */
    private static final String KEY_ORDER = "OperationFrag:order";
    private static final String KEY_OPERATION = "OperationFrag:operation";

    /**
     * These views are bound only when operation 3 inflates the comment layout; for other codes
     * they stay null and onOK never reads them.
     */
    @InjectView(R.id.edit_text1)
    EditText mEditText;
    @InjectView(R.id.rating_bar)
    RatingBar mRatingBar;

    SOrderModel mOrder;
    /**
     * Operation code: 1 cancel, 2 confirm, 3 comment, 4 payment done. Any other value gives a
     * dialog with no message whose OK button does nothing.
     */
    int mOperation;

    public static OperationDialogFrag newInstance(SOrderModel order, int operation) {
        OperationDialogFrag dialog = new OperationDialogFrag();
        Bundle b = new Bundle();
        b.putSerializable(KEY_ORDER, order);
        b.putInt(KEY_OPERATION, operation);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mOrder = (SOrderModel) getArguments().getSerializable(KEY_ORDER);
        mOperation = getArguments().getInt(KEY_OPERATION);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())

                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onOK();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null);

        // The message for each code asks the user to confirm that action before onOK sends the
        // matching state.
        if (mOperation == 1) {
            builder.setMessage("确认取消订单？");
        } else if (mOperation == 2) {
            builder.setMessage("确认订单？");
        } else if (mOperation == 4) {
            builder.setMessage("确认支付完成？");
        } else if (mOperation == 3) { // comment
            builder.setTitle("评价");
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null);
            ButterKnife.inject(this, view);
            mEditText.setFilters(
                    new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            if (EmojiUtil.containsEmoji(source.toString())) {
                                Toast.makeText(getActivity(), R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                                return "";
                            } else {
                                if (source.length() == 1 && EmojiUtil.containsEmojiLength1(source.charAt(0))) {
                                    Toast.makeText(getActivity(), R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                                    return "";
                                }
                            }
                            return null;
                        }
                    }});

            builder.setView(view);
        }

        AlertDialog dialog = builder.create();
        if (mOperation == 3) {
            // The positive button would always close the dialog; for a comment it calls onOK,
            // which closes it only once the comment is sent, so an invalid one can be corrected.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onOK();
                        }
                    });
                }
            });
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so that they are not used after the dialog's view is
        // destroyed.
        ButterKnife.reset(this);
    }

    /**
     * Runs from the OK button. For codes 1, 2 and 4 the dialog closes by the usual AlertDialog
     * button behavior, and for code 3 it closes only through dismiss.
     */
    void onOK() {
        YwOrderDetailActivity activity = (YwOrderDetailActivity) getActivity();
        if (activity != null) {
            if (mOperation == 1) { // cancel
                // Cancelling sets refund to "0" on the order before state 3 is sent with it.
                mOrder.refund = "0";
                activity.updateState(mOrder, 3);
            } else if (mOperation == 2) { // confirm
                activity.updateState(mOrder, 1);
            } else if (mOperation == 3) { // comment
                // The cast truncates the rating, so a rating of 3.5 becomes 3.
                int rate = (int) mRatingBar.getRating();
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(getActivity(),
                            getString(R.string.pls_input_content));
                } else if (content.length() > 50) {
                    ToastHelper.showToast(getActivity(),
                            getString(R.string.pls_input_content1));
                } else {
                    activity.comment(mOrder, content, rate);
                    dismiss();
                }
            } else if (mOperation == 4) { // payment done
                activity.updateState(mOrder, 2);
            }
        }
    }
}

/*
 * Shows a bill confirmation dialog filled from a JSON object's string fields. The amount fields
 * are formatted through the text_rmb string resource. Cancel dismisses the dialog by itself. The
 * OK button does nothing until the caller attaches a listener, and that listener is expected to
 * call dismiss() when it is done.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.R;

public class PayBillDialog {

    JSONObject jsonObject;

    TextView textView1, textView2, textView3, textView4, textView5, textView6;
    TextView okBtn, cancelBtn;

    private Dialog dialog;

    public PayBillDialog(final Context context, final JSONObject jsonObject) {
        this.jsonObject = jsonObject;

        // The dialog is shown first so that setContentView and the view lookups have a window to
        // work on.
        dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_pay_bill);
        this.okBtn = (TextView) dialog.getWindow().findViewById(R.id.btn_ok);
        this.cancelBtn = (TextView) dialog.getWindow().findViewById(R.id.btn_cancel);
        this.textView1 = (TextView) dialog.getWindow().findViewById(R.id.text_1);
        this.textView2 = (TextView) dialog.getWindow().findViewById(R.id.text_2);
        this.textView3 = (TextView) dialog.getWindow().findViewById(R.id.text_3);
        this.textView4 = (TextView) dialog.getWindow().findViewById(R.id.text_4);
        this.textView5 = (TextView) dialog.getWindow().findViewById(R.id.text_5);
        this.textView6 = (TextView) dialog.getWindow().findViewById(R.id.text_6);

        // Each view gets one key from jsonObject: totalDelMon, uniqueId, realName, accountMon,
        // presentMon and timeLength.
        textView1.setText(jsonObject.getString("totalDelMon"));
        textView2.setText(jsonObject.getString("uniqueId"));
        textView3.setText(jsonObject.getString("realName"));
        textView4.setText(context.getString(R.string.text_rmb, jsonObject.getString("accountMon")));
        textView5.setText(context.getString(R.string.text_rmb, jsonObject.getString("presentMon")));
        textView6.setText(jsonObject.getString("timeLength"));

        // Only cancel closes the dialog on its own.
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The listener fully replaces any earlier one. The dialog stays open unless the listener calls
     * dismiss().
     */
    public void setOkBtnClickListener(View.OnClickListener onClickListener) {
        okBtn.setOnClickListener(onClickListener);
    }

    public void dismiss(){
        dialog.dismiss();
    }
}

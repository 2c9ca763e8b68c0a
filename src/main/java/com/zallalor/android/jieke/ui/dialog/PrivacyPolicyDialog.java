/*
 * Shows a dialog that cannot be cancelled, asking the user to accept the privacy policy. The
 * policy title inside its text is a clickable link that opens WebViewActivity. Cancel ends the
 * whole process. OK does nothing until the caller attaches a listener, which is expected to call
 * dismiss().
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.base.BaseActivity;

public class PrivacyPolicyDialog {

    final private String TEXT_STRING = "欢迎你使用杰客联盟！我们将通过《隐私政策》帮助你了解我们收集﹑使用﹑存储和共享个人信息的情况，特别是我们所采集的个人信息类型及其用途。同时，你还可以了解到你的相关权利和实现途径以及我们为了保护好你的个人信息安全所采用的相关策略。如你同意，可以点击“同意”开始接受我们的服务";
    /**
     * This must occur inside TEXT_STRING. Otherwise indexOf returns -1 and setSpan gets an invalid
     * range.
     */
    final private String TEXT_KEY2 = "《隐私政策》";

    TextView okBtn, cancelBtn;

    private Dialog dialog;

    private BaseActivity context;
    final private SpannableStringBuilder builder;

    public PrivacyPolicyDialog(BaseActivity context) {
        this.context = context;
        builder = new SpannableStringBuilder(Html.fromHtml(TEXT_STRING));
        // The indices come from the raw string but are applied to the fromHtml result. They line
        // up only because the text has no markup or entities that fromHtml would change.
        int startIndex2 = TEXT_STRING.indexOf(TEXT_KEY2);
        int endIndex2 = startIndex2 + TEXT_KEY2.length();
        builder.setSpan(new ClickSpannable(TEXT_KEY2), startIndex2, endIndex2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.show();
        // Making the dialog non-cancelable means Back and outside taps can't close it, so the user
        // must choose a button.
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_privacy_policy);
        this.okBtn = (TextView) dialog.getWindow().findViewById(R.id.tv_ok);
        this.cancelBtn = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvProtocol = (TextView) dialog.getWindow().findViewById(R.id.tv_protocol);
        // LinkMovementMethod is needed for taps to reach the ClickableSpan.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(builder);


        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the process instead of just closing the dialog.
                System.exit(0);
            }
        });
    }

    public void setOkBtnClickListener(View.OnClickListener onClickListener) {
        okBtn.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * This is a non-static inner class so that onClick can use the outer activity to start
     * WebViewActivity.
     */
    public class ClickSpannable extends ClickableSpan implements View.OnClickListener {
        private String text;

        public ClickSpannable(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link is drawn in blue without an underline.
            ds.setColor(Color.parseColor("#1190EE"));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(@NonNull View widget) {
            // Only the policy title opens a page: WebViewActivity with a fixed title and a fixed
            // privacy-policy URL.
            if ("《隐私政策》".equals(text)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("WebViewActivity:title", "隐私政策");
                intent.putExtra("WebViewActivity:url", "https://docs.example/api/page/privacy_policy");
                context.startActivity(intent);
            }

        }
    }
}

/*
 * Second step of the forgotten-password flow. It reads the phone number passed in the "cellphone"
 * extra and lets the user set a new password through the title bar's right-side button. That
 * button checks that both fields are filled, that the length is 6 to 20 and that the two match,
 * then calls AccountManager.changePasswordForgot. On success it sets RESULT_OK so the first step
 * closes as well.
 */
package com.zallalor.android.jieke.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

public class ForgetPasswordActivity2 extends BaseActivity {

    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.edit_2)
    EditText editText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_2);
        setTitle(R.string.activity_forget_password_2);
        ButterKnife.bind(this);

        // Read once here and captured by the click listener below.
        final String cellphone = getIntent().getStringExtra("cellphone");

        setRightText(R.string.btn_complete);
        setRightTextColor(getResources().getColor(R.color.main_color));
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(editText1.getText())) {
                    ToastHelper.show(R.string.msg_activity_forget_password_2_1);
                    return;
                }
                if (TextUtils.isEmpty(editText2.getText())) {
                    ToastHelper.show(R.string.msg_activity_forget_password_2_2);
                    return;
                }
                // Only the first field's length is checked; the equality check that follows makes
                // the second the same. For example, 5 characters are rejected, 6 and 20 are
                // accepted, and 21 is rejected.
                if (editText1.getText().length() < 6 || editText1.getText().length() > 20) {
                    ToastHelper.show(R.string.msg_activity_forget_password_2_4);
                    return;
                }
                if (!editText1.getText().toString().equals(editText2.getText().toString())) {
                    ToastHelper.show(R.string.msg_activity_forget_password_2_3);
                    return;
                }
                AccountManager.changePasswordForgot(ForgetPasswordActivity2.this, cellphone, editText1.getText().toString(), (response) -> {
                    ToastHelper.show(response.getMessage());
                    // RESULT_OK is what ForgetPasswordActivity1 waits for before finishing itself.
                    // On failure this screen stays open with the server message shown.
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        setResult(RESULT_OK);
                        finish();
                    }

                });
            }
        });
    }
}

/*
 * Lets the current user set a new password through a top-right complete button. onCreate hides the
 * old-password row when the user's hasOldPassword is null or 0. The click handler checks the three
 * inputs in order and shows the message for the first check that fails. Once all pass,
 * AccountManager.changePassword is called, sending the old password only when hasOldPassword is 1;
 * a successful answer sets RESULT_OK and closes the screen.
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
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

/**
 * 更改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.view_1)
    View view;
    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.edit_2)
    EditText editText2;
    @BindView(R.id.edit_3)
    EditText editText3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(R.string.activity_change_password);

        ButterKnife.bind(this);

        setRightText(R.string.btn_complete);
        setRightTextColor(getResources().getColor(R.color.main_color));

        // The listener captures this same user object, so the row visibility and the validation
        // both use the hasOldPassword value read at this moment.
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user.getHasOldPassword() == null || user.getHasOldPassword() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getHasOldPassword() != null && user.getHasOldPassword() == 1 && TextUtils.isEmpty(editText1.getText())) {
                    ToastHelper.show(R.string.msg_activity_change_password_1);
                } else if (TextUtils.isEmpty(editText2.getText())) {
                    ToastHelper.show(R.string.msg_activity_change_password_2);
                } else if (editText2.getText().length() < 6 || editText2.getText().length() > 20) {
                    ToastHelper.show(R.string.msg_activity_change_password_5);
                } else if (TextUtils.isEmpty(editText3.getText())) {
                    ToastHelper.show(R.string.msg_activity_change_password_3);
                } else if (!editText2.getText().toString().equals(editText3.getText().toString())) {
                    ToastHelper.show(R.string.msg_activity_change_password_4);
                } else {
                    AccountManager.changePassword(ChangePasswordActivity.this, user.getAccountId(), (user.getHasOldPassword() != null && user.getHasOldPassword() == 1) ? editText1.getText().toString() : null, editText2.getText().toString(), user.getOpenId(), response -> {
                        if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        // The server's message is shown for every answer, success included, after
                        // finish has been requested.
                        ToastHelper.show(response.getMessage());
                    });
                }
            }
        });
    }
}

/*
 * Form screen that binds a membership card to the current user's account. It checks that both
 * input fields are filled, sends them with the account id to AccountManager.bindJulyCard, and on a
 * success code returns RESULT_OK and closes. The underlined text opens JLMemberRegisterActivity
 * for users who need to register instead.
 */
package com.zallalor.android.jieke.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

public class JLMemberBindingActivity extends BaseActivity {


    @BindView(R.id.text_1)
    TextView textView;
    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.edit_2)
    EditText editText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jlmember_binding);

        setTitle(R.string.activity_binding_jlmember);
        ButterKnife.bind(this);

        // Underlines the link text; setFlags replaces the paint's existing flags with this one.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.text_1)
    void onTextViewClick() {
        Intent intent = new Intent(this, JLMemberRegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_ok)
    void onOkBtnClick() {
        // Each empty field stops the submit with its own message; edit_1 is checked before edit_2.
        if (TextUtils.isEmpty(editText1.getText())) {
            ToastHelper.show(R.string.msg_activity_jlmember_binding_1);
            return;
        }

        if (TextUtils.isEmpty(editText2.getText())) {
            ToastHelper.show(R.string.msg_activity_jlmember_binding_2);
            return;
        }

        // The account id comes from the current user, so a user must be signed in before this
        // screen is used.
        AccountManager.bindJulyCard(this, AccountInfo.getInstance().getCurrentUser().getAccountId()
                , editText1.getText().toString()
                , editText2.getText().toString(), (Response response) -> {
            // Only the operation-success code sets the result and finishes; the response message
            // is shown in every case, success included.
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            ToastHelper.show(response.getMessage());
        });
    }

    @OnClick(R.id.btn_cancel)
    void onCancelBtnClick() {
        finish();
    }

}

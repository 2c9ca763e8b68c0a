/*
 * Shows whether the current user has a member card number bound, and opens RechargeBindingActivity
 * to bind one or change it. initViewContent reads julycardno from AccountInfo and switches the
 * tip, the card number's visibility and the button label between the unbound and bound states.
 * onResume runs it again, so the screen shows any change made on the binding screen once the user
 * comes back.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;

public class ProfileChangeCardActivity extends BaseActivity {
    public static final String TAG = "ProfileChangeCardActivity";

    @InjectView(R.id.text1)
    TextView mTipsTv;
    @InjectView(R.id.text2)
    TextView mCardNoTv;
    @InjectView(R.id.btn1)
    Button mBindBtn;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_profile_change_card), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_change_card);
        ButterKnife.inject(this);
        initToolbar();
        initViewContent();
    }

    private void initViewContent() {
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // TextUtils.isEmpty treats null and an empty string alike as unbound; in that state, GONE
        // hides the card number so it takes no space.
        if (TextUtils.isEmpty(mAccount.julycardno)) {
            mTipsTv.setText("您未绑定会员卡号，请绑定");
            mCardNoTv.setVisibility(View.GONE);
            mBindBtn.setText("绑定");
        } else {
            mTipsTv.setText("您已经绑定会员卡号");
            mCardNoTv.setVisibility(View.VISIBLE);
            mCardNoTv.setText(mAccount.julycardno);
            mBindBtn.setText("更换");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first start this also runs right after onCreate, so the content is set twice.
        refreshUI();
    }

    private void refreshUI() {
        initViewContent();
    }

    @OnClick(R.id.btn1)
    void doBind() {
        startActivity(new Intent(this, RechargeBindingActivity.class));
    }
}

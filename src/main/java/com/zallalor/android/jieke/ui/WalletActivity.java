/*
 * Shows the current user's wallet: balance and points at the top, WalletListFrag placed in
 * container1 below, and a recharge action that opens RechargeActivity.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;

public class WalletActivity extends BaseActivity {


    public static final String TAG = WalletActivity.class.getSimpleName();
    @InjectView(R.id.text1)
    TextView mMoneyTv;
    @InjectView(R.id.text2)
    TextView mCommonTv;
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_wallet), true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must run before initViewContent, which writes to the injected text views.
        ButterKnife.inject(this); // inject views
        initToolbar();
        initViewContent();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container1,new WalletListFrag());
        fragmentTransaction.commit();
    }

    private void initViewContent(){
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // The balance text is the money value followed by the 元 suffix.
        mMoneyTv.setText(mAccount.money+"元");
        mCommonTv.setText(mAccount.point);
    }
    @Override
    protected void onResume() {
        super.onResume();
        initViewContent();
    }
    @OnClick(R.id.action_bar_options_menu)
    void toRecharge(){
        startActivity(new Intent(this, RechargeActivity.class));
    }
}

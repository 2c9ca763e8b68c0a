/*
 * Shows the current user's point balance in the text1 view and hosts PointExchangeFrag, which
 * holds the exchange list, in container1. After a successful account refresh the fragment calls
 * refreshUI, so the balance shown follows the refreshed account. onCreate must inject the views
 * before either method writes mPointTv.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;

/**
 * 积分兑换
 */
public class PointExchangeActivity extends BaseActivity {
    public static final String TAG = "PointExchangeActivity";

    @InjectView(R.id.text1)
    TextView mPointTv;


    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_point_exchange), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_exchange);
        // Injection has to come before the setText below, or mPointTv is still null.
        ButterKnife.inject(this);
        initToolbar();

        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // An empty or null point string is shown as 0.
        mPointTv.setText(TextUtils.isEmpty(mAccount.point) ? "0" : mAccount.point);

        // Only on a first start: after recreation the restored PointExchangeFrag stays, as the
        // restored confirmation dialog's target fragment.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            PointExchangeFrag rechargeFragment = new PointExchangeFrag();
            fragmentTransaction.replace(R.id.container1, rechargeFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Rereads the current user from AccountInfo on each call and applies the same 0 fallback as
     * onCreate.
     */
    void refreshUI() {
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        mPointTv.setText(TextUtils.isEmpty(mAccount.point) ? "0" : mAccount.point);
    }
}

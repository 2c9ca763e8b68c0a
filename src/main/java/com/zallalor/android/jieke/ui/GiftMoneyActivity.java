/*
 * Hosts a wallet list: onCreate sets the layout, binds views, titles the toolbar and places a new
 * WalletListFrag into container1.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class GiftMoneyActivity extends BaseActivity {
    public static final String TAG = "GiftMoneyActivity";

    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        setToolbarContent(getString(R.string.activity_gift_money), true); // 设置标题

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_money);
        ButterKnife.inject(this);

        initToolbar();


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        WalletListFrag frag = new WalletListFrag();

        transaction.replace(R.id.container1, frag);

        // commit is asynchronous, so the fragment is attached after onCreate returns rather than
        // immediately.
        transaction.commit();
    }



}

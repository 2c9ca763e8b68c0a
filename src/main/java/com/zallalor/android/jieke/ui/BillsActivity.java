/*
 * Shows the bills screen. It sets its own layout and installs its toolbar as the action bar before
 * filling it, because setToolbarContent calls getSupportActionBar(). It then puts a
 * MallOrderListFrag into container1.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zallalor.android.jieke.R;

/**
 * 我的账单：标题栏与商城订单列表（MallOrderListFrag）。
 */
public class BillsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.menu_3), true);
        // replace rather than add keeps container1 to a single list when onCreate runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.container1, new MallOrderListFrag()).commit();
    }
}

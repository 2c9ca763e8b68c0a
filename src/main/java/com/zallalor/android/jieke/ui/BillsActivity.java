package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zallalor.android.jieke.R;

/**
 * 我的账单：标题栏与账单列表。
 */
public class BillsActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.menu_3), true);
    }
}

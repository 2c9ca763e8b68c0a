/*
 * Hosts the seat-order list. It shows a titled toolbar and places a new SeatOrderListFrag into
 * container1 each time the activity is created.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class SeatMyActivity extends BaseActivity {
    public static final String TAG = "SeatMyActivity";

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_my_seat), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_seat);
        ButterKnife.inject(this);
        initToolbar();
        // replace runs on every onCreate, including re-creation, so any fragment restored into
        // container1 is swapped for a new one.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container1, new SeatOrderListFrag());
        fragmentTransaction.commit();
    }
}

/*
 * Sets up the toolbar with the coin-screen title and places a new CoinDetailListFrag in
 * container1, which supplies the screen's content.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class JielaCoinActivity extends BaseActivity {


   private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_jiela_coin), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiela_coin);
        ButterKnife.inject(this);

        initToolbar();

        // replace swaps out whatever container1 holds, so each onCreate, including a recreation,
        // leaves exactly one newly created list fragment there.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CoinDetailListFrag();
        fragmentTransaction.replace(R.id.container1, fragment);
        fragmentTransaction.commit();

    }
}

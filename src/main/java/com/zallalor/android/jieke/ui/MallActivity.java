/*
 * Mall screen: sets up the toolbar and places a GoodsListFrag in container1, which shows the
 * content.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class MallActivity extends BaseActivity {

	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		setToolbarContent(getString(R.string.activity_mall), true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		ButterKnife.inject(this);
		initToolbar();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Runs on every onCreate, including recreation after a rotation, so a new fragment
		// replaces any fragment the manager restored.
		transaction.replace(R.id.container1, new GoodsListFrag());
		transaction.commit();

	}
}

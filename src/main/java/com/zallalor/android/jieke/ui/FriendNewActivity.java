/*
 * Opens the new-friends screen. It sets the toolbar title and turns the toolbar's options view
 * into an add button that opens FriendAddActivity. The list itself is a FriendNewListFrag, placed
 * in container1 by a fragment transaction.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.ui.adapter.FriendNewAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 新的朋友界面
 */

public class FriendNewActivity extends BaseActivity {

    FriendNewAdapter mAdapter;
    List<FriendModel> list = new ArrayList<FriendModel>();

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_friend_new), true);
        // The generic options-menu view is reused as the add button by giving it the add icon as
        // its background.
        findViewById(R.id.action_bar_options_menu).setBackgroundResource(R.drawable.ic_add);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_new);
        initToolbar();
        // findViewById only finds the options view after setContentView has run earlier in this
        // method.
        findViewById(R.id.action_bar_options_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendNewActivity.this, FriendAddActivity.class);
                startActivity(intent);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out whatever fragment container1 already holds, so running onCreate again
        // leaves a single list fragment there.
        transaction.replace(R.id.container1, new FriendNewListFrag());
        transaction.commit();
    }


}

/*
 * Shows reviews of one user: startSellerActivity puts the SAccountModel into the intent, and
 * onCreate reads it, sets up the toolbar and places a GodnessCommentFrag into container1.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SAccountModel;

public class GodnessCommentActivity extends BaseActivity {

    /**
     * Must stay equal to GodnessCommentFrag's PARAM_USER, because that fragment reads this extra
     * straight from the activity intent.
     */
    private static final String PARAM_USER = "GodnessCommentActivity:user";

    public static void startSellerActivity(Context context, SAccountModel user) {
        Intent i = new Intent(context, GodnessCommentActivity.class);
        i.putExtra(PARAM_USER, user);
        context.startActivity(i);
    }
    TextView mActionBarTitleTv;
    ImageButton mActionBarBackIb;

    SAccountModel                             mUser;

    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        setToolbarContent(getString(R.string.activity_godness_comment), true); // 设置标题

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so mUser is set before base-class setup and any restored
        // fragments run.
        mUser = (SAccountModel) getIntent().getSerializableExtra(PARAM_USER);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godness_comment);

        ButterKnife.inject(this);

        initToolbar();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The fragment receives no arguments; it finds the user through the hosting activity's
        // intent.
        GodnessCommentFrag frag = new GodnessCommentFrag();

        transaction.replace(R.id.container1, frag);

        transaction.commit();
    }

}

/*
 * Profile screen for one user passed as an SAccountModel in the intent, titled with the user's
 * name and showing a GodnessProfileFrag in container1. The button bound to saveOrder checks for a
 * signed-in account: with none it shows the no-user dialog, otherwise it opens the order screen
 * for this user.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;

public class GodnessHomeActivity extends BaseActivity {

    private static final String PARAM_USER = "GodnessHomeActivity:user";

    public static void startSellerActivity(Context context, SAccountModel user) {
        Intent i = new Intent(context, GodnessHomeActivity.class);
        i.putExtra(PARAM_USER, user);
        context.startActivity(i);
    }

    // 正在服务的用户
    SAccountModel                             mUser;

    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        // Relies on mUser being set, which is why onCreate reads the extra first.
        setToolbarContent(mUser.username, true); // 设置标题

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and initToolbar, since the toolbar title comes from this
        // user.
        mUser = (SAccountModel) getIntent().getSerializableExtra(PARAM_USER);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godness_home);
        ButterKnife.inject(this);

        initToolbar();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        GodnessProfileFrag frag = new GodnessProfileFrag();

        transaction.replace(R.id.container1, frag);

        transaction.commit();
    }

    /**
     * Reached through the view injector's debounced listener, so rapid repeat taps do not open two
     * screens or dialogs.
     */
    @OnClick(R.id.button1)
    void saveOrder() {
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if(mAccount == null) {
            // 提示登录，或者创建账户
            NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
            // The "no-user" tag names this dialog in the fragment manager.
            noUserDialogFrag.show(getSupportFragmentManager(), "no-user");
        }else{
            OrderSubmitActivity.startOrderActivity(this, mUser);
        }
    }

}

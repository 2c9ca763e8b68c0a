/*
 * Shows the teams the user has applied to by placing a TeamListFrag, created with this activity's
 * TAG, no team and "0", into the team list layout. That layout's bottom button is hidden here,
 * leaving only the list. mAccount is read from the intent extra stored under PARAM_USER.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountModel;

public class  TeamAppliedActivity extends BaseActivity{
    public static final String TAG = "TeamAppliedActivity";
    public static final String PARAM_USER = "TeamListActivity:user";


    @InjectView(R.id.button1)
    Button mBottomBtn;

    AccountModel mAccount;


    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_i_applied), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        ButterKnife.inject(this);
        initToolbar();
        mAccount = (AccountModel) getIntent().getSerializableExtra(PARAM_USER);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Using replace rather than add means a recreated activity swaps out the restored fragment
        // instead of stacking a second one over it.
        fragmentTransaction.replace(R.id.container1, TeamListFrag.newInstance(TeamAppliedActivity.TAG,null,"0"));
        fragmentTransaction.commit();
        mBottomBtn.setVisibility(View.GONE);

    }
}

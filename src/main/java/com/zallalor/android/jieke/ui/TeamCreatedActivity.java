/*
 * Shows the teams the user created by hosting TeamListFrag in container1 of the team list layout,
 * under its own toolbar title. onCreate binds the views, reads an account from the intent, adds
 * the fragment, and hides the layout's bottom button.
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

public class TeamCreatedActivity extends BaseActivity {

    public static final String TAG = "TeamCreatedActivity";

    /**
     * Intent key for the account read in onCreate.
     */
    public static final String PARAM_USER = "TeamListActivity:user";

    @InjectView(R.id.button1)
    Button mBottomBtn;

    AccountModel mAccount;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_i_created), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_list);
        ButterKnife.inject(this);
        initToolbar();

        mAccount = (AccountModel) getIntent().getSerializableExtra(PARAM_USER);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment receives this activity's TAG, null and "1" as its arguments.
        ft.replace(R.id.container1, TeamListFrag.newInstance(TAG, null,
                "1"));
        ft.commit();

        // The layout includes this button, but this screen hides it.
        mBottomBtn.setVisibility(View.GONE);

    }

}

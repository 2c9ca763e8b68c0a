/*
 * Hosts TeamApplyListFrag for a single team. startTeamApplyListActivity puts the team in the
 * intent, and onCreate reads it back under the same key. The team is then handed to the fragment's
 * factory, which stores it in the fragment's arguments for the list to use when loading.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.TeamModel;

public class TeamApplyListActivity extends BaseActivity{
    public static final String TAG = "TeamListActivity";
    public static final String PARAM_TEAM = "TeamListActivity:team";

    public static void startTeamApplyListActivity(Context context, TeamModel team){
        Intent intent = new Intent(context,TeamApplyListActivity.class);
        intent.putExtra(PARAM_TEAM,team);
        context.startActivity(intent);
    }


    TeamModel mTeam;



    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_apply_list), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_apply_list);
        ButterKnife.inject(this);
        initToolbar();
        mTeam = (TeamModel) getIntent().getSerializableExtra(PARAM_TEAM);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The team travels in the fragment's arguments rather than a field, so the fragment can
        // read it again after the system recreates it. This uses replace, so a recreated activity
        // does not stack a second fragment.
        fragmentTransaction.replace(R.id.container1, TeamApplyListFrag.newInstance(mTeam));
        fragmentTransaction.commit();
    }
}

/*
 * Hosts the team list for one competition. startTeamListActivity packs the competition and a
 * captain string into the intent. onCreate reads them back and places a TeamListFrag built from
 * them into container1. The create button opens team creation, or shows a sign-in prompt dialog
 * when no user is signed in.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;

public class TeamListActivity extends BaseActivity {
    @SuppressWarnings("unused")
    public static final String TAG = "TeamListActivity";

    public static final String PARAM_COMPETITION = "TeamListActivity:competition";
    public static final String PARAM_CAPTAIN = "TeamListActivity:captain";

    CompetitionModel mCompetition;
    /**
     * Read from the intent and passed unchanged to the fragment.
     */
    String captain;

    public static void startTeamListActivity(Context ctx,CompetitionModel competition,String captain){
        Intent intent=new Intent(ctx,TeamListActivity.class);
        intent.putExtra(PARAM_COMPETITION,competition);
        intent.putExtra(PARAM_CAPTAIN,captain);
        ctx.startActivity(intent);
    }

    private void initToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_list),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        ButterKnife.inject(this);
        initToolbar();

        mCompetition = (CompetitionModel)getIntent().getSerializableExtra(PARAM_COMPETITION);
        captain = getIntent().getStringExtra(PARAM_CAPTAIN);
        // replace swaps out whatever fragment container1 already holds instead of stacking a
        // second list.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container1,TeamListFrag.newInstance(TAG,mCompetition,captain));
        ft.commit();
    }

    @OnClick(R.id.button1) void toCreateTeam(){
        //检查登录情况
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // With no signed-in user, a dialog is shown instead of opening team creation.
        if(mAccount == null){
            NoUserDialogFrag dialogFrag = NoUserDialogFrag.newInstance();
            dialogFrag.show(getSupportFragmentManager(),"no-user");
        } else {
            TeamCreateActivity.startTeamCreateActivity(this,mCompetition);
        }
    }
}

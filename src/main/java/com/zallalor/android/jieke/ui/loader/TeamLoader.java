/*
 * Loads one page of teams through CompetitionManager, passing the four stored filter strings
 * unchanged along with the page offset and size.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 战队列表（按比赛、成员、队名或队长），分页。
 */
public class TeamLoader extends PageLoader<TeamModel> {

    final String mCompetitionId, mAccountId, mTeamName, mCaptain;

    public TeamLoader(Context context, int startIndex, String competitionId, String accountId, String teamName, String captain) {
        super(context, startIndex);
        mCompetitionId = competitionId;
        mAccountId = accountId;
        mTeamName = teamName;
        mCaptain = captain;
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        // The filters are fixed for the loader's lifetime. Changing one means creating a new
        // loader, which also starts over from its own startIndex.
        return CompetitionManager.getInstance().getTeamList(mCompetitionId, mAccountId, mTeamName, mCaptain, rowStart, pageSize);
    }
}

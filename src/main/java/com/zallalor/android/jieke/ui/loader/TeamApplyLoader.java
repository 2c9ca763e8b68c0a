/*
 * Loads one page of team member entries for a given team through CompetitionManager, using the
 * team's id.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 战队的入队申请，分页。
 */
public class TeamApplyLoader extends PageLoader<TeamMemberModel> {

    final TeamModel mTeam;

    public TeamApplyLoader(Context context, int startIndex, TeamModel team) {
        super(context, startIndex);
        mTeam = team;
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        // The second argument is always null here, and mTeam must be non-null when loading. In the
        // constructor, startIndex comes before the team.
        return CompetitionManager.getInstance().getTeamMemberList(mTeam.id, null, rowStart, pageSize);
    }
}

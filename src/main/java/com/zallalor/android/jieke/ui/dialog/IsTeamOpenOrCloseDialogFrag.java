/*
 * Asks the user to pick one of two statuses before a team is created. newInstance serializes the
 * team and the member into the arguments, and onCreateDialog restores them. onCreateDialog then
 * shows an AlertDialog with a custom layout and wires two buttons. Each button sets
 * teamModel.status, dismisses the dialog and passes both objects to the hosting
 * TeamCreateActivity's doCreate, so the host must be that activity or the cast fails.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.ui.TeamCreateActivity;

/**
 * Asks whether a new team is open or closed, then creates it.
 */
public class IsTeamOpenOrCloseDialogFrag extends DialogFragment {

    private static final String PARAM_TEAMMEMBER = "IsTeamOpenOrCloseDialogFrag:teamMember";
    private static final String PARAM_TEAM = "IsTeamOpenOrCloseDialogFrag:team";

    /**
     * Filled from the arguments in onCreateDialog and read later by the two button listeners.
     */
    TeamMemberModel teamMemberModel;
    TeamModel teamModel;

    public static IsTeamOpenOrCloseDialogFrag newInstance(TeamModel team, TeamMemberModel teamMember) {
        IsTeamOpenOrCloseDialogFrag frag = new IsTeamOpenOrCloseDialogFrag();
        Bundle argus = new Bundle();
        argus.putSerializable(PARAM_TEAM, team);
        argus.putSerializable(PARAM_TEAMMEMBER, teamMember);
        frag.setArguments(argus);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        teamModel = (TeamModel) getArguments().getSerializable(PARAM_TEAM);
        teamMemberModel = (TeamMemberModel) getArguments().getSerializable(PARAM_TEAMMEMBER);

        // show() runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would overwrite content set earlier.
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_is_team_open_or_close);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.layout_coner_radius);

        Button btnOK = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK stores status "0" and skip stores "1"; apart from that the two handlers
                // follow the same dismiss-then-create path.
                teamModel.status = "0";
                dialog.dismiss();
                // getActivity is cast without a check, so the dialog only works when hosted by
                // TeamCreateActivity.
                TeamCreateActivity activity = (TeamCreateActivity) getActivity();
                activity.doCreate(teamModel, teamMemberModel);
            }
        });

        Button btnSkip = (Button) dialog.getWindow().findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                teamModel.status = "1";
                dialog.dismiss();
                TeamCreateActivity activity = (TeamCreateActivity) getActivity();
                activity.doCreate(teamModel, teamMemberModel);
            }
        });

        return dialog;
    }
}

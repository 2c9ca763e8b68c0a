/*
 * Binds the nineteen widgets of a team list row to their fields on TeamAdapter.ViewHolder, then
 * clears them on reset. inject resolves each id in source with findRequiredView and casts it with
 * castView to the field's declared type, so the three LinearLayout sections, the two ImageViews
 * and the TextViews all go through the same two calls.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class TeamAdapter$ViewHolder$$ViewInjector<T extends TeamAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Any id missing from source makes findRequiredView fail with the quoted field name in the
     * message, so the row layout must contain every id listed here, including text10 through
     * text13 and the three layout ids.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_team_status, "field 'mTeamStatusBtn'");
        target.mTeamStatusBtn = finder.castView(view, R.id.btn_team_status, "field 'mTeamStatusBtn'");
        view = finder.findRequiredView(source, R.id.text1, "field 'teamNameTv'");
        target.teamNameTv = finder.castView(view, R.id.text1, "field 'teamNameTv'");
        view = finder.findRequiredView(source, R.id.text2, "field 'captainNameTv'");
        target.captainNameTv = finder.castView(view, R.id.text2, "field 'captainNameTv'");
        view = finder.findRequiredView(source, R.id.text3, "field 'competitionNameTv'");
        target.competitionNameTv = finder.castView(view, R.id.text3, "field 'competitionNameTv'");
        view = finder.findRequiredView(source, R.id.text4, "field 'competitionLocationTv'");
        target.competitionLocationTv = finder.castView(view, R.id.text4, "field 'competitionLocationTv'");
        view = finder.findRequiredView(source, R.id.text5, "field 'competitionTimeTv'");
        target.competitionTimeTv = finder.castView(view, R.id.text5, "field 'competitionTimeTv'");
        view = finder.findRequiredView(source, R.id.text6, "field 'maxNumTv'");
        target.maxNumTv = finder.castView(view, R.id.text6, "field 'maxNumTv'");
        view = finder.findRequiredView(source, R.id.text7, "field 'existNumTv'");
        target.existNumTv = finder.castView(view, R.id.text7, "field 'existNumTv'");
        view = finder.findRequiredView(source, R.id.text8, "field 'createTimeTv'");
        target.createTimeTv = finder.castView(view, R.id.text8, "field 'createTimeTv'");
        view = finder.findRequiredView(source, R.id.text9, "field 'contactCaptainTv'");
        target.contactCaptainTv = finder.castView(view, R.id.text9, "field 'contactCaptainTv'");
        view = finder.findRequiredView(source, R.id.text10, "field 'toApplylistTv'");
        target.toApplylistTv = finder.castView(view, R.id.text10, "field 'toApplylistTv'");
        view = finder.findRequiredView(source, R.id.text11, "field 'isOpenTv'");
        target.isOpenTv = finder.castView(view, R.id.text11, "field 'isOpenTv'");
        view = finder.findRequiredView(source, R.id.text12, "field 'applyTime'");
        target.applyTime = finder.castView(view, R.id.text12, "field 'applyTime'");
        // The cancel-apply control is found under a text id and cast to its field type, which is
        // TextView.
        view = finder.findRequiredView(source, R.id.text13, "field 'cancelApplyBtn'");
        target.cancelApplyBtn = finder.castView(view, R.id.text13, "field 'cancelApplyBtn'");
        view = finder.findRequiredView(source, R.id.image1, "field 'headimgIv'");
        target.headimgIv = finder.castView(view, R.id.image1, "field 'headimgIv'");
        // layout1, layout2 and layout3 are alternative action sections; TeamAdapter.getView makes
        // exactly one of them visible per row.
        view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
        view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
        target.layout2 = finder.castView(view, R.id.layout2, "field 'layout2'");
        view = finder.findRequiredView(source, R.id.layout3, "field 'layout3'");
        target.layout3 = finder.castView(view, R.id.layout3, "field 'layout3'");
        view = finder.findRequiredView(source, R.id.badge, "field 'badgeTipView'");
        target.badgeTipView = finder.castView(view, R.id.badge, "field 'badgeTipView'");
    }

    /**
     * Nulls every reference written by inject so the holder stops retaining the row's views; a
     * field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.mTeamStatusBtn = null;
        target.teamNameTv = null;
        target.captainNameTv = null;
        target.competitionNameTv = null;
        target.competitionLocationTv = null;
        target.competitionTimeTv = null;
        target.maxNumTv = null;
        target.existNumTv = null;
        target.createTimeTv = null;
        target.contactCaptainTv = null;
        target.toApplylistTv = null;
        target.isOpenTv = null;
        target.applyTime = null;
        target.cancelApplyBtn = null;
        target.headimgIv = null;
        target.layout1 = null;
        target.layout2 = null;
        target.layout3 = null;
        target.badgeTipView = null;
    }
}

/*
 * Binds the views of a TeamDetailActivity to its fields by id and wires two click handlers, then
 * clears those fields again on reset. inject looks up each view in the source, casts it to the
 * field's type and assigns it. The btn_modify and btn_save views also get debouncing click
 * listeners that call toModifyAnnouncement and toSaveAnnouncement on the target. reset nulls the
 * same fields that inject filled, so inject must run before any of them is used and reset ends
 * that use.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class TeamDetailActivity$$ViewInjector<T extends TeamDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here at
   * inject time instead of leaving a null field to fail later. The description string names the
   * field, and the method where there is one, for that failure message. The one local view is
   * reused for each id in turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_team_status, "field 'mTeamStatusBtn'");
    target.mTeamStatusBtn = finder.castView(view, R.id.btn_team_status, "field 'mTeamStatusBtn'");
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'mModifyBtn' and method 'toModifyAnnouncement'");
    target.mModifyBtn = finder.castView(view, R.id.btn_modify, "field 'mModifyBtn'");
    // The edit button's listener is a DebouncingOnClickListener, which guards against rapid
    // repeated taps before it hands the click to doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toModifyAnnouncement();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveBtn' and method 'toSaveAnnouncement'");
    target.mSaveBtn = finder.castView(view, R.id.btn_save, "field 'mSaveBtn'");
    // The save button is wired the same way as the edit button, through a debounced click that
    // calls toSaveAnnouncement.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toSaveAnnouncement();
        }
      });
    view = finder.findRequiredView(source, R.id.text_modify, "field 'mAnnouncementTv'");
    target.mAnnouncementTv = finder.castView(view, R.id.text_modify, "field 'mAnnouncementTv'");
    view = finder.findRequiredView(source, R.id.edit_text_save, "field 'mAnnouncementEt'");
    target.mAnnouncementEt = finder.castView(view, R.id.edit_text_save, "field 'mAnnouncementEt'");
    // The ids from here on are generic (button1, text1 to text10, image1, layout1), so only this
    // mapping ties each one to its field. Renaming an id in the layout means changing both the
    // lookup and the cast.
    view = finder.findRequiredView(source, R.id.button1, "field 'mBottomBtn'");
    target.mBottomBtn = finder.castView(view, R.id.button1, "field 'mBottomBtn'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mTeamNameTv'");
    target.mTeamNameTv = finder.castView(view, R.id.text1, "field 'mTeamNameTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTeamMaxNumTv'");
    target.mTeamMaxNumTv = finder.castView(view, R.id.text2, "field 'mTeamMaxNumTv'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mTeamExistNumTv'");
    target.mTeamExistNumTv = finder.castView(view, R.id.text3, "field 'mTeamExistNumTv'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mCompetitionTimeTv'");
    target.mCompetitionTimeTv = finder.castView(view, R.id.text4, "field 'mCompetitionTimeTv'");
    view = finder.findRequiredView(source, R.id.text5, "field 'mCompetitionNameTv'");
    target.mCompetitionNameTv = finder.castView(view, R.id.text5, "field 'mCompetitionNameTv'");
    view = finder.findRequiredView(source, R.id.text6, "field 'mCompetitionLocationTv'");
    target.mCompetitionLocationTv = finder.castView(view, R.id.text6, "field 'mCompetitionLocationTv'");
    view = finder.findRequiredView(source, R.id.image1, "field 'mTeamCaptainPhotoRiv'");
    target.mTeamCaptainPhotoRiv = finder.castView(view, R.id.image1, "field 'mTeamCaptainPhotoRiv'");
    view = finder.findRequiredView(source, R.id.text7, "field 'mTeamCaptainNameTv'");
    target.mTeamCaptainNameTv = finder.castView(view, R.id.text7, "field 'mTeamCaptainNameTv'");
    view = finder.findRequiredView(source, R.id.text8, "field 'mTeamCaptainAdeptTv'");
    target.mTeamCaptainAdeptTv = finder.castView(view, R.id.text8, "field 'mTeamCaptainAdeptTv'");
    view = finder.findRequiredView(source, R.id.text9, "field 'mTeamCaptainRankTv'");
    target.mTeamCaptainRankTv = finder.castView(view, R.id.text9, "field 'mTeamCaptainRankTv'");
    view = finder.findRequiredView(source, R.id.text10, "field 'mTeamStatusTv'");
    target.mTeamStatusTv = finder.castView(view, R.id.text10, "field 'mTeamStatusTv'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'mTeamMembersLayout'");
    target.mTeamMembersLayout = finder.castView(view, R.id.layout1, "field 'mTeamMembersLayout'");
  }

  /**
   * reset clears all eighteen fields that inject assigned. Any use of those fields after reset
   * finds null.
   */
  @Override public void reset(T target) {
    target.mTeamStatusBtn = null;
    target.mModifyBtn = null;
    target.mSaveBtn = null;
    target.mAnnouncementTv = null;
    target.mAnnouncementEt = null;
    target.mBottomBtn = null;
    target.mTeamNameTv = null;
    target.mTeamMaxNumTv = null;
    target.mTeamExistNumTv = null;
    target.mCompetitionTimeTv = null;
    target.mCompetitionNameTv = null;
    target.mCompetitionLocationTv = null;
    target.mTeamCaptainPhotoRiv = null;
    target.mTeamCaptainNameTv = null;
    target.mTeamCaptainAdeptTv = null;
    target.mTeamCaptainRankTv = null;
    target.mTeamStatusTv = null;
    target.mTeamMembersLayout = null;
  }
}

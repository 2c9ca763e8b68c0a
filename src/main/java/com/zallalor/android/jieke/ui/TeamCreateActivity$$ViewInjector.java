/*
 * Binds the team-creation screen's views onto TeamCreateActivity's fields and wires its submit
 * button through ButterKnife's injector contract. inject looks up each view by id with
 * findRequiredView, casts it to the field's type with castView, and assigns it. It then attaches a
 * click listener to button1 that calls the activity's doSubmit. reset sets the same eleven fields
 * back to null but leaves the button's listener in place.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class TeamCreateActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.TeamCreateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the layout, so every
    // one of these views must exist.
    view = finder.findRequiredView(source, R.id.image1, "field 'mHeadImgIv'");
    target.mHeadImgIv = finder.castView(view, R.id.image1, "field 'mHeadImgIv'");
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mTeamCaptainNameTv'");
    target.mTeamCaptainNameTv = finder.castView(view, R.id.edit_text1, "field 'mTeamCaptainNameTv'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mTeamCaptainIdCardTv'");
    target.mTeamCaptainIdCardTv = finder.castView(view, R.id.edit_text2, "field 'mTeamCaptainIdCardTv'");
    view = finder.findRequiredView(source, R.id.edit_text3, "field 'mTeamCaptainPhoneTv'");
    target.mTeamCaptainPhoneTv = finder.castView(view, R.id.edit_text3, "field 'mTeamCaptainPhoneTv'");
    view = finder.findRequiredView(source, R.id.edit_text4, "field 'mTeamCaptainQQTv'");
    target.mTeamCaptainQQTv = finder.castView(view, R.id.edit_text4, "field 'mTeamCaptainQQTv'");
    view = finder.findRequiredView(source, R.id.edit_text5, "field 'mTeamCaptainAdeptTv'");
    target.mTeamCaptainAdeptTv = finder.castView(view, R.id.edit_text5, "field 'mTeamCaptainAdeptTv'");
    view = finder.findRequiredView(source, R.id.edit_text6, "field 'mTeamCaptainRankTv'");
    target.mTeamCaptainRankTv = finder.castView(view, R.id.edit_text6, "field 'mTeamCaptainRankTv'");
    view = finder.findRequiredView(source, R.id.edit_text7, "field 'mTeamNameTv'");
    target.mTeamNameTv = finder.castView(view, R.id.edit_text7, "field 'mTeamNameTv'");
    view = finder.findRequiredView(source, R.id.edit_text8, "field 'mTeamMaxNumTv'");
    target.mTeamMaxNumTv = finder.castView(view, R.id.edit_text8, "field 'mTeamMaxNumTv'");
    view = finder.findRequiredView(source, R.id.edit_text9, "field 'mStoreEDV'");
    target.mStoreEDV = finder.castView(view, R.id.edit_text9, "field 'mStoreEDV'");
    view = finder.findRequiredView(source, R.id.edit_text10, "field 'mTeamAnnouncementTv'");
    target.mTeamAnnouncementTv = finder.castView(view, R.id.edit_text10, "field 'mTeamAnnouncementTv'");
    // button1 is bound only for its click method, so it is never stored in a field and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button1, "method 'doSubmit'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one burst of taps
    // runs doSubmit only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doSubmit();
        }
      });
  }

  /**
   * Clears only the field references; fields must not be used after this call.
   */
  @Override public void reset(T target) {
    target.mHeadImgIv = null;
    target.mTeamCaptainNameTv = null;
    target.mTeamCaptainIdCardTv = null;
    target.mTeamCaptainPhoneTv = null;
    target.mTeamCaptainQQTv = null;
    target.mTeamCaptainAdeptTv = null;
    target.mTeamCaptainRankTv = null;
    target.mTeamNameTv = null;
    target.mTeamMaxNumTv = null;
    target.mStoreEDV = null;
    target.mTeamAnnouncementTv = null;
  }
}

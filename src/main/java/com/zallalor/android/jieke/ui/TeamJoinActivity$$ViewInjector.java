/*
 * Binds the join-team screen's views to its activity fields and wires up its submit button. inject
 * looks up each required view by resource id and casts it into the matching field. It then
 * attaches a debouncing click listener to button1 that calls doSubmit. reset nulls the same eight
 * fields so the activity stops holding those views.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class TeamJoinActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.TeamJoinActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error that findRequiredView raises when the id
    // is absent, so every id here must exist in the injected layout.
    view = finder.findRequiredView(source, R.id.image1, "field 'mHeadImgIv'");
    target.mHeadImgIv = (ImageView) finder.castView(view, R.id.image1, "field 'mHeadImgIv'");
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mNameEt'");
    target.mNameEt = (EditText) finder.castView(view, R.id.edit_text1, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mIdCardEt'");
    target.mIdCardEt = (EditText) finder.castView(view, R.id.edit_text2, "field 'mIdCardEt'");
    view = finder.findRequiredView(source, R.id.edit_text3, "field 'mPhoneEt'");
    target.mPhoneEt = (EditText) finder.castView(view, R.id.edit_text3, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.edit_text4, "field 'mQQEt'");
    target.mQQEt = (EditText) finder.castView(view, R.id.edit_text4, "field 'mQQEt'");
    view = finder.findRequiredView(source, R.id.edit_text5, "field 'mAdeptEt'");
    target.mAdeptEt = (EditText) finder.castView(view, R.id.edit_text5, "field 'mAdeptEt'");
    view = finder.findRequiredView(source, R.id.edit_text6, "field 'mRankEt'");
    target.mRankEt = (EditText) finder.castView(view, R.id.edit_text6, "field 'mRankEt'");
    view = finder.findRequiredView(source, R.id.edit_text7, "field 'mRemarkEt'");
    target.mRemarkEt = (EditText) finder.castView(view, R.id.edit_text7, "field 'mRemarkEt'");
    view = finder.findRequiredView(source, R.id.button1, "method 'doSubmit'");
    // The debouncing listener lets through only the first of several clicks arriving before the
    // next frame, so a double tap reaches doSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doSubmit();
      }
    });
  }

  /**
   * Clears only the fields; the listener set on button1 stays attached to that view.
   */
  @Override public void reset(T target) {
    target.mHeadImgIv = null;
    target.mNameEt = null;
    target.mIdCardEt = null;
    target.mPhoneEt = null;
    target.mQQEt = null;
    target.mAdeptEt = null;
    target.mRankEt = null;
    target.mRemarkEt = null;
  }
}

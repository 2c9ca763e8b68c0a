/*
 * Binds five views from the inflated layout to InviteFriendActivity's fields by id and clears them
 * again on reset.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class InviteFriendActivity$$ViewInjector<T extends InviteFriendActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with the quoted field name if the id is absent; castView then
   * converts the view to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_main, "field 'mLayoutMain'");
    target.mLayoutMain = finder.castView(view, R.id.layout_main, "field 'mLayoutMain'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mCountTv'");
    target.mCountTv = finder.castView(view, R.id.text1, "field 'mCountTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mSumTv'");
    target.mSumTv = finder.castView(view, R.id.text2, "field 'mSumTv'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mInviteCodeTv'");
    target.mInviteCodeTv = finder.castView(view, R.id.text3, "field 'mInviteCodeTv'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mTipTv'");
    target.mTipTv = finder.castView(view, R.id.text4, "field 'mTipTv'");
  }

  /**
   * Drops every bound view reference, so that none stays reachable after the target is done with
   * its views.
   */
  @Override public void reset(T target) {
    target.mLayoutMain = null;
    target.mCountTv = null;
    target.mSumTv = null;
    target.mInviteCodeTv = null;
    target.mTipTv = null;
  }
}

/*
 * Binds the verification screen's views onto the activity: inject looks up the remark field and
 * the clear button by id and fails if either is missing, and reset nulls both references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class FriendVerificationActivity$$ViewInjector<T extends FriendVerificationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.remark, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'clearView'");
    target.clearView = view;
  }

  @Override public void reset(T target) {
    target.remarkTv = null;
    target.clearView = null;
  }
}

/*
 * Binds the single bottom button of TeamCreatedActivity to mBottomBtn through ButterKnife, and
 * reset sets that field back to null.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class TeamCreatedActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.TeamCreatedActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button1, "field 'mBottomBtn'");
    target.mBottomBtn = finder.castView(view, R.id.button1, "field 'mBottomBtn'");
  }

  @Override public void reset(T target) {
    target.mBottomBtn = null;
  }
}

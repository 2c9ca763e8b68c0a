/*
 * Binds MissionMyActivity's btn1 to doSignIn when ButterKnife.inject runs, and wraps the call in a
 * listener that debounces rapid repeat clicks; reset has nothing to clear because no view is kept
 * in a field.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class MissionMyActivity$$ViewInjector<T extends MissionMyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn1, "method 'doSignIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doSignIn();
        }
      });
  }

  @Override public void reset(T target) {
  }
}

/*
 * Wires the team list screen's button1 to toCreateTeam through a debouncing click listener. No
 * fields are bound, so reset has nothing to clear.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class TeamListActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.TeamListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The button is looked up as required, so the layout must contain it.
    view = finder.findRequiredView(source, R.id.button1, "method 'toCreateTeam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toCreateTeam();
      }
    });
  }

  @Override public void reset(T target) {
  }
}

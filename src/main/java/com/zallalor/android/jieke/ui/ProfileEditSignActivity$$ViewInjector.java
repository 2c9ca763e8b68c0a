/*
 * Wires the sign screen to its activity. Inject finds the required edit_text1 view, casts it into
 * mSignEt, and gives the action_bar_options_menu view a debounced listener that calls doSave.
 * Reset nulls mSignEt again so the activity holds no view after unbinding.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ProfileEditSignActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.ProfileEditSignActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mSignEt'");
    target.mSignEt = (EditText) finder.castView(view, R.id.edit_text1, "field 'mSignEt'");
    view = finder.findRequiredView(source, R.id.action_bar_options_menu, "method 'doSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doSave();
        }
      });
  }

  @Override public void reset(T target) {
    target.mSignEt = null;
  }
}

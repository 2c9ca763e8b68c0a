/*
 * Binds edit_text1 to the activity's nickname field and sends clicks on the
 * action_bar_options_menu view to doSave, using a debouncing listener that suppresses rapid repeat
 * clicks. Both views must exist, or injection fails with a message naming the field or method.
 * reset clears only the field.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ProfileEditNameActivity$$ViewInjector<T extends ProfileEditNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mNicknameEt'");
    target.mNicknameEt = finder.castView(view, R.id.edit_text1, "field 'mNicknameEt'");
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
    target.mNicknameEt = null;
  }
}

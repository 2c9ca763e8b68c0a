/*
 * Binds text1, text2 and btn1 from the source to the activity's tips, card-number and bind-button
 * fields. It also routes btn1 clicks to doBind through a debouncing listener that suppresses rapid
 * repeat clicks. A missing view fails with a message that names the field. reset nulls the three
 * fields but leaves the click listener on the button.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ProfileChangeCardActivity$$ViewInjector<T extends ProfileChangeCardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mTipsTv'");
    target.mTipsTv = finder.castView(view, R.id.text1, "field 'mTipsTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mCardNoTv'");
    target.mCardNoTv = finder.castView(view, R.id.text2, "field 'mCardNoTv'");
    view = finder.findRequiredView(source, R.id.btn1, "field 'mBindBtn' and method 'doBind'");
    target.mBindBtn = finder.castView(view, R.id.btn1, "field 'mBindBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doBind();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTipsTv = null;
    target.mCardNoTv = null;
    target.mBindBtn = null;
  }
}

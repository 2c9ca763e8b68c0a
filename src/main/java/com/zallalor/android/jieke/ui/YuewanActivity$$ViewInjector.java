/*
 * Binds YuewanActivity's views: inject finds the three filter TextViews by id and stores them in
 * the target's fields, then gives the three buttons click listeners that call the matching filter
 * methods; reset nulls the fields again.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class YuewanActivity$$ViewInjector<T extends YuewanActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up under source, and field views are cast to TextView; the quoted strings
   * only name the member when a lookup or cast fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'mGame'");
    target.mGame = (TextView) finder.castView(view, R.id.text1, "field 'mGame'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'mSex'");
    target.mSex = (TextView) finder.castView(view, R.id.text2, "field 'mSex'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'mOnline'");
    target.mOnline = (TextView) finder.castView(view, R.id.text3, "field 'mOnline'");
    view = (View) finder.findRequiredView(source, R.id.btn1, "method 'selectGame'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls selectGame
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectGame();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn2, "method 'selectGodnessOrGod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectGodnessOrGod();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn3, "method 'selectOnlineOrOffline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnlineOrOffline();
      }
    });
  }

  /**
   * Only the fields are cleared; the button listeners stay attached.
   */
  @Override public void reset(T target) {
    target.mGame = null;
    target.mSex = null;
    target.mOnline = null;
  }
}

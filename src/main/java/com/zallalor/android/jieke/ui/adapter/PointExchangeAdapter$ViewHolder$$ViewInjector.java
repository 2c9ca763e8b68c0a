/*
 * Binds PointExchangeAdapter.ViewHolder's two TextViews and its exchange Button to text1, text2
 * and btn1 in an exchange row, failing with the field name when a view is missing or of another
 * type. reset returns the three fields to null so the holder drops its views.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class PointExchangeAdapter$ViewHolder$$ViewInjector<T extends PointExchangeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'mCoinTv'");
    target.mCoinTv = finder.<TextView>castView(view, R.id.text1, "field 'mCoinTv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'mPointTv'");
    target.mPointTv = finder.<TextView>castView(view, R.id.text2, "field 'mPointTv'");
    view = (View) finder.findRequiredView(source, R.id.btn1, "field 'mExchangeBtn'");
    target.mExchangeBtn = finder.<Button>castView(view, R.id.btn1, "field 'mExchangeBtn'");
  }

  public void reset(T target) {
    target.mCoinTv = null;
    target.mPointTv = null;
    target.mExchangeBtn = null;
  }
}

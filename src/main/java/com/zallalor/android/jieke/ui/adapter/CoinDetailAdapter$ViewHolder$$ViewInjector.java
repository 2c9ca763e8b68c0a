/*
 * Binds the three TextViews of CoinDetailAdapter.ViewHolder to the views with ids text1, text2 and
 * text3, and reset clears those same fields again.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class CoinDetailAdapter$ViewHolder$$ViewInjector<T extends CoinDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given field description in its message if the
    // layout lacks the id.
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.text1, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.text2, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'countTv'");
    target.countTv = (TextView) finder.castView(view, R.id.text3, "field 'countTv'");
  }

  @Override public void reset(T target) {
    target.titleTv = null;
    target.timeTv = null;
    target.countTv = null;
  }
}

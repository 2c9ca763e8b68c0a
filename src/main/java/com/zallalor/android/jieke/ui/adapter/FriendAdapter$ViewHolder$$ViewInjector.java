/*
 * Binds the five views of a friend row to FriendAdapter.ViewHolder by resource id, casting each to
 * its field type. reset clears the same fields so the holder drops its references to the row's
 * views.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class FriendAdapter$ViewHolder$$ViewInjector<T extends FriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Looks up one view per field and then casts it under the same id. The quoted field name tells
   * which binding failed when an id is absent or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.catalog, "field 'sortTv'");
    target.sortTv = finder.castView(view, R.id.catalog, "field 'sortTv'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.name1, "field 'name1Tv'");
    target.name1Tv = finder.castView(view, R.id.name1, "field 'name1Tv'");
    view = (View) finder.findRequiredView(source, R.id.text_name, "field 'name2Tv'");
    target.name2Tv = finder.castView(view, R.id.text_name, "field 'name2Tv'");
    view = (View) finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  /**
   * Clears all five fields bound by inject.
   */
  @Override public void reset(T target) {
    target.sortTv = null;
    target.nameTv = null;
    target.name1Tv = null;
    target.name2Tv = null;
    target.imageView = null;
  }
}

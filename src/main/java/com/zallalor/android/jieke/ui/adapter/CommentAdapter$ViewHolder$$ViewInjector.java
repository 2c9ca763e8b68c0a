/*
 * Binds the five views of a comment row to the fields of a CommentAdapter.ViewHolder, and can
 * clear them again. inject looks up each view by resource id inside source through the finder,
 * then casts it to the field's declared type. reset nulls the same five fields so the holder no
 * longer holds the row's views.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class CommentAdapter$ViewHolder$$ViewInjector<T extends CommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is paired with a cast under the same id. The quoted field name labels the lookup
   * and the cast, so a failure on a missing id or a wrong type names the holder field involved.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image1, "field 'portraitImageView'");
    target.portraitImageView = finder.castView(view, R.id.image1, "field 'portraitImageView'");
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.text1, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.text3, "field 'contentTv'");
    view = (View) finder.findRequiredView(source, R.id.text4, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.text4, "field 'timeTv'");
  }

  /**
   * Undoes inject field by field, in the same order.
   */
  @Override public void reset(T target) {
    target.portraitImageView = null;
    target.nameTv = null;
    target.ratingBar = null;
    target.contentTv = null;
    target.timeTv = null;
  }
}

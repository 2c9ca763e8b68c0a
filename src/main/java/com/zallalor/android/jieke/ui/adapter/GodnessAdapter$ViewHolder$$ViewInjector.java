/*
 * Binds the eight views of a GodnessAdapter row to the fields of its ViewHolder, and clears them
 * again. inject finds each view by id in the source and casts it to the field's type. The image1
 * view must be a DynamicHeightImageView, because the adapter sets a height ratio on it; any other
 * view type under that id fails the cast. reset nulls the same eight fields so the holder drops
 * its references to the row.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.zallalor.android.jieke.R;

public class GodnessAdapter$ViewHolder$$ViewInjector<T extends GodnessAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup and cast is paired. The quoted field name only appears in the error raised when
    // the id is missing or has the wrong type.
    View imageView = (View)finder.findRequiredView(source, R.id.image1, "field 'imageView'");
    target.imageView = ((DynamicHeightImageView)finder.castView(imageView, R.id.image1, "field 'imageView'"));
    View image2View = (View)finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = ((ImageView)finder.castView(image2View, R.id.image2, "field 'image2'"));
    View image3View = (View)finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = ((ImageView)finder.castView(image3View, R.id.image3, "field 'image3'"));
    View nameView = (View)finder.findRequiredView(source, R.id.text1, "field 'nameTv'");
    target.nameTv = ((TextView)finder.castView(nameView, R.id.text1, "field 'nameTv'"));
    View orderNumView = (View)finder.findRequiredView(source, R.id.text2, "field 'orderNumTv'");
    target.orderNumTv = ((TextView)finder.castView(orderNumView, R.id.text2, "field 'orderNumTv'"));
    View ageView = (View)finder.findRequiredView(source, R.id.text3, "field 'ageTv'");
    target.ageTv = ((TextView)finder.castView(ageView, R.id.text3, "field 'ageTv'"));
    View distanceView = (View)finder.findRequiredView(source, R.id.text4, "field 'distanceTv'");
    target.distanceTv = ((TextView)finder.castView(distanceView, R.id.text4, "field 'distanceTv'"));
    View ratingView = (View)finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = ((RatingBar)finder.castView(ratingView, R.id.rating_bar, "field 'ratingBar'"));
  }
  
  @Override
  public void reset(T target)
  {
    // reset clears exactly the eight fields that inject assigns.
    target.imageView = null;
    target.image2 = null;
    target.image3 = null;
    target.nameTv = null;
    target.orderNumTv = null;
    target.ageTv = null;
    target.distanceTv = null;
    target.ratingBar = null;
  }
}

/*
 * Binds the four views of a GoodsAdapter row to the fields of its ViewHolder, and clears them
 * again. inject finds each view by id and casts it to the field's type, so image1 must be a
 * DynamicHeightImageView. reset nulls the same fields.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.zallalor.android.jieke.R;

public class GoodsAdapter$ViewHolder$$ViewInjector<T extends GoodsAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Each view is looked up and then cast. The quoted field name only labels the error raised
    // when the id is absent or the view has the wrong type.
    View imageView = (View)finder.findRequiredView(source, R.id.image1, "field 'imageView'");
    target.imageView = ((DynamicHeightImageView)finder.castView(imageView, R.id.image1, "field 'imageView'"));
    View nameView = (View)finder.findRequiredView(source, R.id.text1, "field 'nameTv'");
    target.nameTv = ((TextView)finder.castView(nameView, R.id.text1, "field 'nameTv'"));
    View pointPriceView = (View)finder.findRequiredView(source, R.id.text2, "field 'pointPriceTv'");
    target.pointPriceTv = ((TextView)finder.castView(pointPriceView, R.id.text2, "field 'pointPriceTv'"));
    View coinPriceView = (View)finder.findRequiredView(source, R.id.text3, "field 'coinPriceTv'");
    target.coinPriceTv = ((TextView)finder.castView(coinPriceView, R.id.text3, "field 'coinPriceTv'"));
  }
  
  @Override
  public void reset(T target)
  {
    // reset clears exactly the fields that inject assigns.
    target.imageView = null;
    target.nameTv = null;
    target.pointPriceTv = null;
    target.coinPriceTv = null;
  }
}

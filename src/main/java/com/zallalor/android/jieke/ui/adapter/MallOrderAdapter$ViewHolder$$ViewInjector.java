/*
 * Binds the view fields of MallOrderAdapter.ViewHolder to the child views of one order row, and
 * clears them again. inject looks up each id in source through ButterKnife's finder, which throws
 * with the quoted field name when a required view is missing, and then casts the view to the
 * field's declared type. reset nulls the same eleven fields. The ids and view types here must
 * match the @InjectView annotations on the holder and the list_item_order_mall layout, or binding
 * fails at run time.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class MallOrderAdapter$ViewHolder$$ViewInjector<T extends MallOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Reached from ButterKnife.inject(this, view) in the holder's constructor, so source is the
   * inflated row. One local view is reused for every lookup before each cast assigns it.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'timeTv'");
    target.timeTv = finder.<TextView>castView(view, R.id.text1, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'deliveryTypeTv'");
    target.deliveryTypeTv = finder.<TextView>castView(view, R.id.text2, "field 'deliveryTypeTv'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'statusTv'");
    target.statusTv = finder.<TextView>castView(view, R.id.text3, "field 'statusTv'");
    view = (View) finder.findRequiredView(source, R.id.text4, "field 'goodsNameTv'");
    target.goodsNameTv = finder.<TextView>castView(view, R.id.text4, "field 'goodsNameTv'");
    view = (View) finder.findRequiredView(source, R.id.text5, "field 'addressDetailTv'");
    target.addressDetailTv = finder.<TextView>castView(view, R.id.text5, "field 'addressDetailTv'");
    view = (View) finder.findRequiredView(source, R.id.text6, "field 'priceTv'");
    target.priceTv = finder.<TextView>castView(view, R.id.text6, "field 'priceTv'");
    view = (View) finder.findRequiredView(source, R.id.text7, "field 'countTv1'");
    target.countTv1 = finder.<TextView>castView(view, R.id.text7, "field 'countTv1'");
    view = (View) finder.findRequiredView(source, R.id.text8, "field 'countTv2'");
    target.countTv2 = finder.<TextView>castView(view, R.id.text8, "field 'countTv2'");
    view = (View) finder.findRequiredView(source, R.id.text9, "field 'totalTv'");
    target.totalTv = finder.<TextView>castView(view, R.id.text9, "field 'totalTv'");
    view = (View) finder.findRequiredView(source, R.id.image1, "field 'photoIv'");
    // Both image fields are cast to ImageView, so the badge id must name an ImageView in the row
    // and not a plain View.
    target.photoIv = finder.<ImageView>castView(view, R.id.image1, "field 'photoIv'");
    view = (View) finder.findRequiredView(source, R.id.badge, "field 'badgeTipView'");
    target.badgeTipView = finder.<ImageView>castView(view, R.id.badge, "field 'badgeTipView'");
  }

  /**
   * Leaves the holder with no views, so inject must run again before getView could use these
   * fields.
   */
  public void reset(T target) {
    target.timeTv = null;
    target.deliveryTypeTv = null;
    target.statusTv = null;
    target.goodsNameTv = null;
    target.addressDetailTv = null;
    target.priceTv = null;
    target.countTv1 = null;
    target.countTv2 = null;
    target.totalTv = null;
    target.photoIv = null;
    target.badgeTipView = null;
  }
}

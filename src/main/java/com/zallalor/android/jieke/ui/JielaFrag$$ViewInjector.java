/*
 * Binds views of a JielaFrag layout to the fragment's fields and click handlers, and clears those
 * fields again. inject looks up each id under source through finder and stores seven layouts and
 * images on the target. It then gives five more views click listeners that call the fragment's
 * methods. reset undoes only the field half: it nulls the seven fields and leaves the listeners on
 * the views.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class JielaFrag$$ViewInjector<T extends JielaFrag> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids stops
   * injection with an error quoting the description string, rather than leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout1, "field 'mHeadLayout'");
    // castView casts the found view to the field's type; a view of another class under this id
    // fails here with the same description.
    target.mHeadLayout = (LinearLayout) finder.castView(view, R.id.layout1, "field 'mHeadLayout'");
    view = (View) finder.findRequiredView(source, R.id.to_goods_detail1, "field 'mGoodsLayout1'");
    target.mGoodsLayout1 = (LinearLayout) finder.castView(view, R.id.to_goods_detail1, "field 'mGoodsLayout1'");
    view = (View) finder.findRequiredView(source, R.id.to_goods_detail2, "field 'mGoodsLayout2'");
    target.mGoodsLayout2 = (LinearLayout) finder.castView(view, R.id.to_goods_detail2, "field 'mGoodsLayout2'");
    view = (View) finder.findRequiredView(source, R.id.to_goods_detail3, "field 'mGoodsLayout3'");
    target.mGoodsLayout3 = (LinearLayout) finder.castView(view, R.id.to_goods_detail3, "field 'mGoodsLayout3'");
    view = (View) finder.findRequiredView(source, R.id.image_btn_sc_1, "field 'mGoodsPhoto1'");
    target.mGoodsPhoto1 = (ImageView) finder.castView(view, R.id.image_btn_sc_1, "field 'mGoodsPhoto1'");
    view = (View) finder.findRequiredView(source, R.id.image_btn_sc_2, "field 'mGoodsPhoto2'");
    target.mGoodsPhoto2 = (ImageView) finder.castView(view, R.id.image_btn_sc_2, "field 'mGoodsPhoto2'");
    view = (View) finder.findRequiredView(source, R.id.image_btn_sc_3, "field 'mGoodsPhoto3'");
    target.mGoodsPhoto3 = (ImageView) finder.castView(view, R.id.image_btn_sc_3, "field 'mGoodsPhoto3'");
    view = (View) finder.findRequiredView(source, R.id.layout2, "method 'toZhanzuo'");
    // DebouncingOnClickListener drops clicks that follow right after a handled one, so a double
    // tap opens one screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Only toZhanzuo takes the clicked view; the other handlers take no argument and p0 is
          // dropped.
          target.toZhanzuo(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout3, "method 'toRecharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toRecharge();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout4, "method 'toCompetition'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toCompetition();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout5, "method 'toYuewanGodness'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toYuewanGodness();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_to_mall, "method 'toMall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toMall();
        }
      });
  }

  /**
   * Called when the bindings are released; the fragment then holds no view references, while the
   * click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mHeadLayout = null;
    target.mGoodsLayout1 = null;
    target.mGoodsLayout2 = null;
    target.mGoodsLayout3 = null;
    target.mGoodsPhoto1 = null;
    target.mGoodsPhoto2 = null;
    target.mGoodsPhoto3 = null;
  }
}

/*
 * Binds a ServiceFrag's views from a layout with Butterknife, wires three click handlers to it,
 * and undoes all of this on unbind. The constructor looks up each required view in source, casts
 * it to its field's type, and keeps the three clickable views in fields so unbind can detach their
 * listeners. The binding holds target until unbind clears it, and unbind can succeed only once.
 */
package com.zallalor.android.jieke.ui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class ServiceFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ServiceFrag target;

  /**
   * Kept only so unbind can remove the text_2 listener, which captures target.
   */
  private View view2131296652;

  private View view2131296757;

  private View view2131296756;

  @UiThread
  public ServiceFrag_ViewBinding(final ServiceFrag target, View source) {
    this.target = target;

    View view;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    // Fetched as a plain View first because the same view backs both a field and a click handler;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.text_2, "field 'textView2' and method 'onTextView2Click'");
    target.textView2 = Utils.castView(view, R.id.text_2, "field 'textView2'", TextView.class);
    view2131296652 = view;
    // Debounced listener that forwards the click to the fragment and ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextView2Click();
      }
    });
    target.storeTv = Utils.findRequiredViewAsType(source, R.id.text_store, "field 'storeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_store, "field 'storeView' and method 'onStoreViewClick'");
    target.storeView = view;
    view2131296757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoreViewClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HeadViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.vFrame = Utils.findRequiredView(source, R.id.vFrame, "field 'vFrame'");
    // view_scan has a click handler but no field on the fragment, so view2131296756 is the only
    // reference kept.
    view = Utils.findRequiredView(source, R.id.view_scan, "method 'onScanViewClick'");
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFrag target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above fires on every later call.
    this.target = null;

    target.gridView = null;
    target.imageView = null;
    target.textView1 = null;
    target.textView2 = null;
    target.storeTv = null;
    target.storeView = null;
    target.viewPager = null;
    target.indicator = null;
    target.vFrame = null;

    // Removing each listener drops the fragment reference that its anonymous class captured.
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
  }
}

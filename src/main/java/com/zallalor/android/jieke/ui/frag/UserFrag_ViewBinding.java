/*
 * Connects a UserFrag to its inflated views. The constructor looks up each id in source, stores
 * the view in the matching UserFrag field, and wires four of the views to click handlers. unbind
 * reverses this, clearing the fields, listeners and target, and can run only once. The four
 * clickable views are also kept in private fields, because unbind needs them to remove listeners
 * after the fragment's fields are null.
 */
package com.zallalor.android.jieke.ui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.MyGridView;
import com.handmark.pulltorefresh.library.views.MyListView;

public class UserFrag_ViewBinding implements Unbinder {
  private UserFrag target;
  private View view_view_2;
  private View view_image_1;
  private View view_text_2;
  private View view_text_4;

  /**
   * Runs on the UI thread once source holds the fragment's layout. Any missing id makes
   * findRequiredView throw, and the text argument names the field in the message.
   */
  @UiThread
  public UserFrag_ViewBinding(final UserFrag target, View source) {
    this.target = target;

    View view;
    // The same view becomes cardView and gets the card click handler; view_view_2 keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.view_2, "field 'cardView' and method 'onCardViewClick'");
    target.cardView = view;
    view_view_2 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap runs
    // onCardViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardViewClick();
      }
    });
    target.cardView1 = Utils.findRequiredView(source, R.id.view_2_1, "field 'cardView1'");
    target.cardView2 = Utils.findRequiredView(source, R.id.view_2_2, "field 'cardView2'");
    target.cardView3 = Utils.findRequiredView(source, R.id.view_2_3, "field 'cardView3'");
    // findRequiredViewAsType finds and casts in one step, and is used for fields that need no
    // click handler.
    target.textView221 = Utils.findRequiredViewAsType(source, R.id.text_2_2_1, "field 'textView221'", TextView.class);
    target.textView222 = Utils.findRequiredViewAsType(source, R.id.text_2_2_2, "field 'textView222'", TextView.class);
    target.textView223 = Utils.findRequiredViewAsType(source, R.id.text_2_2_3, "field 'textView223'", TextView.class);
    target.textView232 = Utils.findRequiredViewAsType(source, R.id.text_2_3_2, "field 'textView232'", TextView.class);
    target.cardIv = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_1, "field 'photoIv' and method 'onImageView1Click'");
    // castView checks that the view found above is an ImageView before it is stored; a wrong type
    // throws with the given field text.
    target.photoIv = Utils.castView(view, R.id.image_1, "field 'photoIv'", ImageView.class);
    view_image_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageView1Click();
      }
    });
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_2, "field 'textView2' and method 'onTextView2Click'");
    target.textView2 = Utils.castView(view, R.id.text_2, "field 'textView2'", TextView.class);
    view_text_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextView2Click();
      }
    });
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'textView3'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'imageView2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_4, "field 'textView4' and method 'onTextView4Click'");
    target.textView4 = Utils.castView(view, R.id.text_4, "field 'textView4'", TextView.class);
    view_text_4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextView4Click();
      }
    });
    // gridView1 and listView use the MyGridView and MyListView types, so the layout must declare
    // those classes at these ids.
    target.gridView1 = Utils.findRequiredViewAsType(source, R.id.gridview_1, "field 'gridView1'", MyGridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFrag target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.cardView1 = null;
    target.cardView2 = null;
    target.cardView3 = null;
    target.textView221 = null;
    target.textView222 = null;
    target.textView223 = null;
    target.textView232 = null;
    target.cardIv = null;
    target.photoIv = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.imageView2 = null;
    target.textView4 = null;
    target.gridView1 = null;
    target.listView = null;

    // Listeners are removed through the saved views, since the fragment's fields were nulled
    // above; this drops the handlers' references to the fragment.
    view_view_2.setOnClickListener(null);
    view_view_2 = null;
    view_image_1.setOnClickListener(null);
    view_image_1 = null;
    view_text_2.setOnClickListener(null);
    view_text_2 = null;
    view_text_4.setOnClickListener(null);
    view_text_4 = null;
  }
}

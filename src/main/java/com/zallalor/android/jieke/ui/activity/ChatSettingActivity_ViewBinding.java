/*
 * Binds ChatSettingActivity's list, grid and view_2 fields and the click handlers for view_2 and
 * text_1. The one-argument constructor uses the window's decor view as the root to search. Each
 * lookup is required, so a layout lacking one of these ids fails at bind time. unbind clears the
 * fields and detaches both listeners, and may be called only once.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.MyGridView;
import com.handmark.pulltorefresh.library.views.MyListView;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  private View view2131296733;

  private View view2131296651;

  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
    // The same view both fills groupMembersView and gets the onView2Click handler, so it is kept
    // in a field for unbind to detach.
    view = Utils.findRequiredView(source, R.id.view_2, "field 'groupMembersView' and method 'onView2Click'");
    target.groupMembersView = view;
    view2131296733 = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap opens the member screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Click();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.text_1, "method 'onTextView1Click'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextView1Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.listView = null;
    target.groupMembersView = null;
    target.gridView = null;

    view2131296733.setOnClickListener(null);
    view2131296733 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
  }
}

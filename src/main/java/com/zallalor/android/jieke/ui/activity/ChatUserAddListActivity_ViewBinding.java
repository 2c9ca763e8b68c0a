/*
 * Binds ChatUserAddListActivity's search text field by id, using the window's decor view when no
 * root view is given. The lookup is required, so a layout without that id fails at bind time.
 * unbind clears the field and target and throws if called a second time.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.SearchTextView;

public class ChatUserAddListActivity_ViewBinding implements Unbinder {
  private ChatUserAddListActivity target;

  @UiThread
  public ChatUserAddListActivity_ViewBinding(ChatUserAddListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatUserAddListActivity_ViewBinding(ChatUserAddListActivity target, View source) {
    this.target = target;

    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchTextView'", SearchTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatUserAddListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.searchTextView = null;
  }
}

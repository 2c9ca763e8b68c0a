/*
 * Binds the search_text view into the activity's searchTextView field and nulls it again on
 * unbind. A second call to unbind throws IllegalStateException, because the first call clears
 * target.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.SearchTextView;

public class ChatGroupAddListActivity_ViewBinding implements Unbinder {
  private ChatGroupAddListActivity target;

  @UiThread
  public ChatGroupAddListActivity_ViewBinding(ChatGroupAddListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupAddListActivity_ViewBinding(ChatGroupAddListActivity target, View source) {
    this.target = target;

    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchTextView'", SearchTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupAddListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTextView = null;
  }
}

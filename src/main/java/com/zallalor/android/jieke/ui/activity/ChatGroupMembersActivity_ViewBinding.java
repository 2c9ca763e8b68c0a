/*
 * Connects ChatGroupMembersActivity's searchTextView field to the search_text view, and throws if
 * that view is missing or of the wrong type. unbind clears the field and throws when called a
 * second time.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.SearchTextView;

public class ChatGroupMembersActivity_ViewBinding implements Unbinder {
  private ChatGroupMembersActivity target;

  @UiThread
  public ChatGroupMembersActivity_ViewBinding(ChatGroupMembersActivity target) {
    // Searches the whole window's decor view for the id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupMembersActivity_ViewBinding(ChatGroupMembersActivity target, View source) {
    this.target = target;

    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchTextView'", SearchTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeat unbind fails the check above.
    this.target = null;

    target.searchTextView = null;
  }
}

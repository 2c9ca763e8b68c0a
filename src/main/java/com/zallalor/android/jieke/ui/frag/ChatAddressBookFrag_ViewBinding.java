/*
 * Binds the fragment's sidebar and swipe list from the inflated view, failing at once if either id
 * is missing or has the wrong type. unbind clears both fields; calling it a second time throws
 * because the target is already gone.
 */
package com.zallalor.android.jieke.ui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.swipelistview.SwipeListView;
import com.sortlistview.SideBar;

public class ChatAddressBookFrag_ViewBinding implements Unbinder {
  private ChatAddressBookFrag target;

  @UiThread
  public ChatAddressBookFrag_ViewBinding(ChatAddressBookFrag target, View source) {
    this.target = target;

    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_listview, "field 'listView'", SwipeListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAddressBookFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind call hit the exception above.
    this.target = null;

    target.sideBar = null;
    target.listView = null;
  }
}

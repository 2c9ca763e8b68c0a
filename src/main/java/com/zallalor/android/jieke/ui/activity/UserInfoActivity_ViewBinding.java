/*
 * Connects UserInfoActivity's annotated fields and click methods to views under a root view, and
 * undoes this in unbind. The constructor finds each required view and assigns it or sets a click
 * listener that calls the matching activity method. Each clickable view is kept in its own field
 * so unbind can remove its listener. unbind may be called only once per binding.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View view2131296750;

  private View view2131296742;

  private View view2131296745;

  private View view2131296743;

  private View view2131296739;

  private View view2131296752;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the root, so every bound id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdit'", EditText.class);
    target.cardNumTv = Utils.findRequiredViewAsType(source, R.id.text_card_num, "field 'cardNumTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'sexTv'", TextView.class);
    target.gamesTv = Utils.findRequiredViewAsType(source, R.id.text_games, "field 'gamesTv'", TextView.class);
    target.storeTv = Utils.findRequiredViewAsType(source, R.id.text_store, "field 'storeTv'", TextView.class);
    // Each click view is looked up with a description that names the method it calls.
    view = Utils.findRequiredView(source, R.id.view_photo, "method 'onPhotoViewClick'");
    view2131296750 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_card_num, "method 'onCardNumTvClick'");
    view2131296742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardNumTvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_games, "method 'onGamesViewClick'");
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGamesViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_change_password, "method 'onChangePasswordViewClick'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bind, "method 'onBindViewClick'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_promotion, "method 'onPromotionViewClick'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromotionViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so this binding no longer holds the activity.
    this.target = null;

    target.imageView = null;
    target.nameEdit = null;
    target.cardNumTv = null;
    target.sexTv = null;
    target.gamesTv = null;
    target.storeTv = null;

    // Listeners are removed before each view reference is dropped, so the views no longer hold
    // listeners that call into the activity.
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296742.setOnClickListener(null);
    view2131296742 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
  }
}

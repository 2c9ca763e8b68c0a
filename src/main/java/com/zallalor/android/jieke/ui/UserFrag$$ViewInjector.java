/*
 * Binds the views of a UserFrag layout to its fields, attaches click listeners that call its
 * handler methods, and clears those fields again. inject looks up each id in the source through
 * the finder, casts the view when the field has a narrower type, and stores it. Looking up a
 * missing id fails with the quoted field or method name in the error. reset nulls the thirteen
 * view fields. UserFrag calls inject from onViewCreated and reset from onDestroyView, so its view
 * fields are non-null only between those two calls.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.easemob.makeramen.RoundedImageView;
import com.zallalor.android.jieke.R;

public class UserFrag$$ViewInjector<T extends UserFrag> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids stops injection at
   * that point instead of leaving a field null. The description string only feeds that error
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_login, "field 'mLoginContainer'");
    target.mLoginContainer = view;
    // The background view serves both a field and a click handler, so one lookup covers both, and
    // the field's cast reuses the view found here.
    view = finder.findRequiredView(source, R.id.user_background, "field 'mUserBackground' and method 'updateBackground'");
    target.mUserBackground = finder.castView(view, R.id.user_background, "field 'mUserBackground'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap opens
    // the background action sheet once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.updateBackground();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_unlogin, "field 'mUnLoginContainer'");
    target.mUnLoginContainer = view;
    view = finder.findRequiredView(source, R.id.image1, "field 'mPortraitImageView'");
    target.mPortraitImageView = finder.castView(view, R.id.image1, "field 'mPortraitImageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.text1, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mSignatureTv'");
    target.mSignatureTv = finder.castView(view, R.id.text2, "field 'mSignatureTv'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mVipType'");
    target.mVipType = finder.castView(view, R.id.text3, "field 'mVipType'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mCoinTv'");
    target.mCoinTv = finder.castView(view, R.id.text4, "field 'mCoinTv'");
    view = finder.findRequiredView(source, R.id.text5, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.text5, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.text6, "field 'mPointTv'");
    target.mPointTv = finder.castView(view, R.id.text6, "field 'mPointTv'");
    view = finder.findRequiredView(source, R.id.text7, "field 'mGiftMoneyTv'");
    target.mGiftMoneyTv = finder.castView(view, R.id.text7, "field 'mGiftMoneyTv'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'mDefaultNameTv'");
    target.mDefaultNameTv = finder.castView(view, R.id.text_name, "field 'mDefaultNameTv'");
    view = finder.findRequiredView(source, R.id.image_default, "field 'mDefaultImageIv'");
    target.mDefaultImageIv = finder.castView(view, R.id.image_default, "field 'mDefaultImageIv'");
    // btn_login and layout1 to layout4 are looked up only to receive listeners. No field keeps
    // them, so reset has nothing to clear for these five.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'gotoLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.layout1, "method 'toJielaCoin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toJielaCoin();
        }
      });
    view = finder.findRequiredView(source, R.id.layout2, "method 'toRecharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toRecharge();
        }
      });
    view = finder.findRequiredView(source, R.id.layout3, "method 'toPointExchange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toPointExchange();
        }
      });
    view = finder.findRequiredView(source, R.id.layout4, "method 'toGiftMoney'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toGiftMoney();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay set on the views and keep a reference to
   * the target until those views are discarded.
   */
  @Override public void reset(T target) {
    target.mLoginContainer = null;
    target.mUserBackground = null;
    target.mUnLoginContainer = null;
    target.mPortraitImageView = null;
    target.mNameTv = null;
    target.mSignatureTv = null;
    target.mVipType = null;
    target.mCoinTv = null;
    target.mMoneyTv = null;
    target.mPointTv = null;
    target.mGiftMoneyTv = null;
    target.mDefaultNameTv = null;
    target.mDefaultImageIv = null;
  }
}

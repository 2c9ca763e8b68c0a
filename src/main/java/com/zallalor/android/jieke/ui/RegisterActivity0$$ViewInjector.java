/*
 * Connects the register screen's fields and click handlers to the views of its inflated layout,
 * using ButterKnife's injector contract. inject runs once per layout. For each resource id it
 * looks up the view through the finder, casts it to the field's type, and stores it on the target.
 * Four views also get a debouncing click listener that calls a target method. The register button
 * gets only a listener and no field. reset clears the stored view references so the target no
 * longer holds them, but it leaves the listeners on the views.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class RegisterActivity0$$ViewInjector<T extends RegisterActivity0> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here rather than later
   * with a null field. The quoted text names the field or method that needed the view, for that
   * failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'mImageView' and method 'chooseImage'");
    target.mImageView = (ImageView) finder.castView(view, R.id.image1, "field 'mImageView'");
    // The listener is attached to the same view just found and stored. Debouncing drops rapid
    // repeat clicks, so chooseImage is not called twice by one double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chooseImage();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mUsernameInput'");
    target.mUsernameInput = (EditText) finder.castView(view, R.id.edit_text1, "field 'mUsernameInput'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mNicknameInput'");
    target.mNicknameInput = (EditText) finder.castView(view, R.id.edit_text2, "field 'mNicknameInput'");
    view = finder.findRequiredView(source, R.id.edit_text3, "field 'mPasswordInput'");
    target.mPasswordInput = (EditText) finder.castView(view, R.id.edit_text3, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.checkbox1, "field 'mUserAgreementCheckBox'");
    target.mUserAgreementCheckBox = (CheckBox) finder.castView(view, R.id.checkbox1, "field 'mUserAgreementCheckBox'");
    view = finder.findRequiredView(source, R.id.edit_text4, "field 'mAuthCodeInput'");
    target.mAuthCodeInput = (EditText) finder.castView(view, R.id.edit_text4, "field 'mAuthCodeInput'");
    view = finder.findRequiredView(source, R.id.edit_text5, "field 'mInviteCodeInput'");
    target.mInviteCodeInput = (EditText) finder.castView(view, R.id.edit_text5, "field 'mInviteCodeInput'");
    view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'mGetAuthCodeButton' and method 'getAuthCode'");
    target.mGetAuthCodeButton = (Button) finder.castView(view, R.id.btn_verify_code, "field 'mGetAuthCodeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.getAuthCode();
        }
      });
    view = finder.findRequiredView(source, R.id.to_read, "field 'mToReadTv' and method 'toRead'");
    target.mToReadTv = (TextView) finder.castView(view, R.id.to_read, "field 'mToReadTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toRead();
        }
      });
    // The register button has no field on the target, which is why reset has no line for it.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.register();
        }
      });
  }

  /**
   * Only the fields assigned in inject are cleared, one for one. A field added to inject needs a
   * matching line here.
   */
  @Override public void reset(T target) {
    target.mImageView = null;
    target.mUsernameInput = null;
    target.mNicknameInput = null;
    target.mPasswordInput = null;
    target.mUserAgreementCheckBox = null;
    target.mAuthCodeInput = null;
    target.mInviteCodeInput = null;
    target.mGetAuthCodeButton = null;
    target.mToReadTv = null;
  }
}

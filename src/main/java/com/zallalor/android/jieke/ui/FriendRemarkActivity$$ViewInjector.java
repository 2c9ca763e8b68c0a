package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

/**
 * Binds FriendRemarkActivity's back button, done button and alias edit field to their views by id.
 * inject finds each view as required in the source and casts it to the field's type; the field
 * name is the description used in those lookups. reset sets all three fields back to null.
 */
public class FriendRemarkActivity$$ViewInjector<T extends FriendRemarkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.action_bar_back, "field 'backBtn'");
    target.backBtn = (ImageButton) finder.castView(view, R.id.action_bar_back, "field 'backBtn'");
    view = (View) finder.findRequiredView(source, R.id.action_bar_options_menu, "field 'finishBtn'");
    target.finishBtn = (TextView) finder.castView(view, R.id.action_bar_options_menu, "field 'finishBtn'");
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'aliasTv'");
    target.aliasTv = (EditText) finder.castView(view, R.id.text1, "field 'aliasTv'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.finishBtn = null;
    target.aliasTv = null;
  }
}

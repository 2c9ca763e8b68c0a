/*
 * Binds MissionAdapter.ViewHolder's name and reward TextViews and its status Button to text1,
 * text2 and btn1 in a mission row, throwing with the field name if a view is missing or of the
 * wrong type. reset sets the three fields back to null.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class MissionAdapter$ViewHolder$$ViewInjector<T extends MissionAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'missionNameTv'");
    target.missionNameTv = finder.<TextView>castView(view, R.id.text1, "field 'missionNameTv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'missionRewardTv'");
    target.missionRewardTv = finder.<TextView>castView(view, R.id.text2, "field 'missionRewardTv'");
    view = (View) finder.findRequiredView(source, R.id.btn1, "field 'statusBtn'");
    target.statusBtn = finder.<Button>castView(view, R.id.btn1, "field 'statusBtn'");
  }

  public void reset(T target) {
    target.missionNameTv = null;
    target.missionRewardTv = null;
    target.statusBtn = null;
  }
}

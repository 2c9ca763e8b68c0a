/*
 * Binds the four views of a friend-search list row to the fields of a
 * FriendSearchAdapter.ViewHolder, and clears them again. inject looks up each view by its id in
 * the source and casts it to the field's type, and reset nulls the same four fields so the holder
 * stops referring to the row's views.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class FriendSearchAdapter$ViewHolder$$ViewInjector<T extends FriendSearchAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Each field takes two steps: find the view by id, then cast it. The quoted field name only
    // labels the error raised when the id is absent or the view has the wrong type.
    View imageView = (View)finder.findRequiredView(source, R.id.image1, "field 'imageView'");
    target.imageView = ((ImageView)finder.castView(imageView, R.id.image1, "field 'imageView'"));
    View nameView = (View)finder.findRequiredView(source, R.id.text1, "field 'nameTv'");
    target.nameTv = ((TextView)finder.castView(nameView, R.id.text1, "field 'nameTv'"));
    View name1View = (View)finder.findRequiredView(source, R.id.text_name, "field 'name1Tv'");
    target.name1Tv = ((TextView)finder.castView(name1View, R.id.text_name, "field 'name1Tv'"));
    View phoneView = (View)finder.findRequiredView(source, R.id.text2, "field 'phoneTv'");
    target.phoneTv = ((TextView)finder.castView(phoneView, R.id.text2, "field 'phoneTv'"));
  }
  
  @Override
  public void reset(T target)
  {
    // reset clears exactly the fields that inject sets.
    target.imageView = null;
    target.nameTv = null;
    target.name1Tv = null;
    target.phoneTv = null;
  }
}

/*
 * Binds the five views of a MallAddressAdapter row to the fields of its ViewHolder, and clears
 * them again. inject finds each view by id and casts it to the field's type. The modify button
 * under btn_to_modify is taken as a TextView, so any view that extends TextView passes the cast.
 * reset nulls the same five fields so the holder no longer refers to the row's views.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class MallAddressAdapter$ViewHolder$$ViewInjector<T extends MallAddressAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Each field is found and then cast. The quoted field name only labels the error raised when
    // the id is missing or the view has the wrong type.
    View toModifyView = (View)finder.findRequiredView(source, R.id.btn_to_modify, "field 'toModifyBtn'");
    target.toModifyBtn = ((TextView)finder.castView(toModifyView, R.id.btn_to_modify, "field 'toModifyBtn'"));
    View checkedView = (View)finder.findRequiredView(source, R.id.image_checked, "field 'checkedIv'");
    target.checkedIv = ((ImageView)finder.castView(checkedView, R.id.image_checked, "field 'checkedIv'"));
    View contactNameView = (View)finder.findRequiredView(source, R.id.text1, "field 'contactNameTv'");
    target.contactNameTv = ((TextView)finder.castView(contactNameView, R.id.text1, "field 'contactNameTv'"));
    View contactTelView = (View)finder.findRequiredView(source, R.id.text2, "field 'contactTelTv'");
    target.contactTelTv = ((TextView)finder.castView(contactTelView, R.id.text2, "field 'contactTelTv'"));
    View contactAddressDetailView = (View)finder.findRequiredView(source, R.id.text3, "field 'contactAddressDetailTv'");
    target.contactAddressDetailTv = ((TextView)finder.castView(contactAddressDetailView, R.id.text3, "field 'contactAddressDetailTv'"));
  }
  
  @Override
  public void reset(T target)
  {
    // reset clears exactly the fields that inject assigns.
    target.toModifyBtn = null;
    target.checkedIv = null;
    target.contactNameTv = null;
    target.contactTelTv = null;
    target.contactAddressDetailTv = null;
  }
}

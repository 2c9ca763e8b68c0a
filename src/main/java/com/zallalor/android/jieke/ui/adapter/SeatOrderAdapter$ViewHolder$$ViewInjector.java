/*
 * Binds each widget of a seat-order list row to its field on SeatOrderAdapter.ViewHolder, and
 * clears those fields again. inject looks up every id in the row through the finder and casts it
 * to the field's type; reset sets the same eleven fields back to null.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class SeatOrderAdapter$ViewHolder$$ViewInjector<T extends SeatOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps: findRequiredView fails when the id is absent from source, so a
     * layout lacking any of these ids cannot be bound, and castView converts the found View to the
     * declared field type. The quoted field name is used in the failure message.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text1, "field 'time1Tv'");
        target.time1Tv = finder.castView(view, R.id.text1, "field 'time1Tv'");
        view = finder.findRequiredView(source, R.id.text2, "field 'statusTv'");
        target.statusTv = finder.castView(view, R.id.text2, "field 'statusTv'");
        view = finder.findRequiredView(source, R.id.text3, "field 'storeNameTv'");
        target.storeNameTv = finder.castView(view, R.id.text3, "field 'storeNameTv'");
        view = finder.findRequiredView(source, R.id.text4, "field 'seatNameTv'");
        target.seatNameTv = finder.castView(view, R.id.text4, "field 'seatNameTv'");
        view = finder.findRequiredView(source, R.id.text5, "field 'depositTv'");
        target.depositTv = finder.castView(view, R.id.text5, "field 'depositTv'");
        view = finder.findRequiredView(source, R.id.text6, "field 'costTv'");
        target.costTv = finder.castView(view, R.id.text6, "field 'costTv'");
        view = finder.findRequiredView(source, R.id.text7, "field 'time2Tv'");
        target.time2Tv = finder.castView(view, R.id.text7, "field 'time2Tv'");
        view = finder.findRequiredView(source, R.id.text8, "field 'time3Tv'");
        target.time3Tv = finder.castView(view, R.id.text8, "field 'time3Tv'");
        view = finder.findRequiredView(source, R.id.text9, "field 'time3PreTv'");
        target.time3PreTv = finder.castView(view, R.id.text9, "field 'time3PreTv'");
        view = finder.findRequiredView(source, R.id.btn1, "field 'cancelBtn'");
        target.cancelBtn = finder.castView(view, R.id.btn1, "field 'cancelBtn'");
        view = finder.findRequiredView(source, R.id.badge, "field 'badgeTipView'");
        target.badgeTipView = finder.castView(view, R.id.badge, "field 'badgeTipView'");
    }

    /**
     * Drops every view reference written by inject, so the holder no longer keeps the row's
     * widgets reachable; the field list here must match the one in inject.
     */
    @Override public void reset(T target) {
        target.time1Tv = null;
        target.statusTv = null;
        target.storeNameTv = null;
        target.seatNameTv = null;
        target.depositTv = null;
        target.costTv = null;
        target.time2Tv = null;
        target.time3Tv = null;
        target.time3PreTv = null;
        target.cancelBtn = null;
        target.badgeTipView = null;
    }
}

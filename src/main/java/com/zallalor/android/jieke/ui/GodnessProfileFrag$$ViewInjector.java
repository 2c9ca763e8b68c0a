/*
 * Binds GodnessProfileFrag's view fields to views in an inflated layout by resource id, and wires
 * the comment row's click to the fragment's toComment method. inject looks up each id with
 * findRequiredView, which throws with the quoted field name when the view is absent. castView then
 * converts the view to the field's declared type. reset nulls the same fields, so the fragment
 * holds no views after its view is destroyed. It mirrors the fragment's @InjectView and @OnClick
 * annotations, so any id or field renamed there must match here.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

/**
 * The type parameter lets the same binder serve GodnessProfileFrag and any subclass of it.
 */
public class GodnessProfileFrag$$ViewInjector<T extends GodnessProfileFrag> implements ButterKnife.Injector<T> {
  /**
   * source is the root view handed to ButterKnife.inject, and finder decides how that root is
   * searched.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup before each cast result is stored in its
    // field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.photo_container, "field 'mPhotoContainer'");
    target.mPhotoContainer = (LinearLayout) finder.castView(view, R.id.photo_container, "field 'mPhotoContainer'");
    view = (View) finder.findRequiredView(source, R.id.text_signature, "field 'mSignatureTv'");
    target.mSignatureTv = (TextView) finder.castView(view, R.id.text_signature, "field 'mSignatureTv'");
    view = (View) finder.findRequiredView(source, R.id.text_games, "field 'mGamesTv'");
    target.mGamesTv = (TextView) finder.castView(view, R.id.text_games, "field 'mGamesTv'");
    view = (View) finder.findRequiredView(source, R.id.text_stores, "field 'mStoresTv'");
    target.mStoresTv = (TextView) finder.castView(view, R.id.text_stores, "field 'mStoresTv'");
    view = (View) finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = (View) finder.findRequiredView(source, R.id.text_occupation, "field 'mOccupationTv'");
    target.mOccupationTv = (TextView) finder.castView(view, R.id.text_occupation, "field 'mOccupationTv'");
    view = (View) finder.findRequiredView(source, R.id.text_city, "field 'mCityTv'");
    target.mCityTv = (TextView) finder.castView(view, R.id.text_city, "field 'mCityTv'");
    view = (View) finder.findRequiredView(source, R.id.image_constellation, "field 'mConstellationImageView'");
    target.mConstellationImageView = (ImageView) finder.castView(view, R.id.image_constellation, "field 'mConstellationImageView'");
    view = (View) finder.findRequiredView(source, R.id.text_constellation, "field 'mConstellationTv'");
    target.mConstellationTv = (TextView) finder.castView(view, R.id.text_constellation, "field 'mConstellationTv'");
    view = (View) finder.findRequiredView(source, R.id.text_hobbies, "field 'mHobbiesTv'");
    target.mHobbiesTv = (TextView) finder.castView(view, R.id.text_hobbies, "field 'mHobbiesTv'");
    view = (View) finder.findRequiredView(source, R.id.text_height, "field 'mHeightTv'");
    target.mHeightTv = (TextView) finder.castView(view, R.id.text_height, "field 'mHeightTv'");
    view = (View) finder.findRequiredView(source, R.id.image_head, "field 'mImageHead'");
    target.mImageHead = (ImageView) finder.castView(view, R.id.image_head, "field 'mImageHead'");
    view = (View) finder.findRequiredView(source, R.id.text_nick_name, "field 'mNickName'");
    target.mNickName = (TextView) finder.castView(view, R.id.text_nick_name, "field 'mNickName'");
    view = (View) finder.findRequiredView(source, R.id.image_sex, "field 'mImageSex'");
    target.mImageSex = (ImageView) finder.castView(view, R.id.image_sex, "field 'mImageSex'");
    view = (View) finder.findRequiredView(source, R.id.text_age, "field 'mAgeTv'");
    target.mAgeTv = (TextView) finder.castView(view, R.id.text_age, "field 'mAgeTv'");
    view = (View) finder.findRequiredView(source, R.id.count_comment, "field 'mCommentCountTv'");
    target.mCommentCountTv = (TextView) finder.castView(view, R.id.count_comment, "field 'mCommentCountTv'");
    view = (View) finder.findRequiredView(source, R.id.image_profile_bg, "field 'mProfileBgIv'");
    target.mProfileBgIv = (ImageView) finder.castView(view, R.id.image_profile_bg, "field 'mProfileBgIv'");
    // This row is looked up only to attach the listener; no field keeps it, so reset has nothing
    // to clear for it.
    view = (View) finder.findRequiredView(source, R.id.comment_click_linearlayout, "method 'toComment'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap calls toComment once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toComment();
        }
      });
  }

  /**
   * Clears every field that inject assigned; the fragment calls ButterKnife.reset from
   * onDestroyView, after which these fields are null.
   */
  @Override public void reset(T target) {
    target.mPhotoContainer = null;
    target.mSignatureTv = null;
    target.mGamesTv = null;
    target.mStoresTv = null;
    target.mRatingBar = null;
    target.mOccupationTv = null;
    target.mCityTv = null;
    target.mConstellationImageView = null;
    target.mConstellationTv = null;
    target.mHobbiesTv = null;
    target.mHeightTv = null;
    target.mImageHead = null;
    target.mNickName = null;
    target.mImageSex = null;
    target.mAgeTv = null;
    target.mCommentCountTv = null;
    target.mProfileBgIv = null;
  }
}

/*
 * Builds the Universal Image Loader display options used for portraits and background images, one
 * instance per placeholder drawable. Each public constant is created once, when the class loads,
 * by the private options helper, so every image shown with the same constant follows the same
 * caching, decoding and placeholder rules.
 */
package com.zallalor.android.jieke;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 旧版头像与背景图的载入选项（新版的同类选项在 sys.Constants）。
 */
public class Constants {

    public static final DisplayImageOptions USER_PORTRAIT_DISPLAY_OPTIONS = options(R.drawable.default_head1);
    public static final DisplayImageOptions USER_PORTRAIT_DISPLAY_OPTIONS1 = options(R.mipmap.ic_default_male_avatar);
    public static final DisplayImageOptions USER_PORTRAIT_DISPLAY_OPTIONS_PROFILE = options(R.mipmap.ic_default_round_male_avatar);
    public static final DisplayImageOptions USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION = options(R.drawable.bg_round_rect);
    public static final DisplayImageOptions USER_PORTRAIT_DISPLAY_OPTIONS_USER_BACKGROUND = options(R.drawable.bg_main);

    /**
     * One placeholder covers an empty URI, loading and failure. Images are cached in memory and on
     * disk, rotated by their EXIF data and scaled down exactly to the target size. They are
     * decoded as RGB_565, which has no alpha channel, so transparency is lost.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(placeholder).showImageOnLoading(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    }
}

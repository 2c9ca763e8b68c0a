/*
 * Holds the app directory name and the Universal Image Loader display options the app shares.
 * Every option set here shows one placeholder drawable while loading, for an empty URI and on
 * failure. Each also caches in memory and on disk, honours EXIF orientation, decodes as RGB_565
 * and scales to the exact target size. Two helpers choose an avatar option set, one from a User
 * and one from a bare sex code. All sets are built once when the class loads and are shared by
 * every caller.
 */
package com.zallalor.android.jieke.sys;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Constants {

    /**
     * The name starts with a dot, which file browsers following Unix conventions treat as hidden.
     */
    public static final String APP_DIR = ".jklm";

    /**
     * RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
     * resetViewBeforeLoading clears a recycled view first, so it never briefly shows the previous
     * image.
     */
    public static final DisplayImageOptions DEFAULT_REGISTER_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_activity_register_1)
            .showImageOnLoading(R.mipmap.ic_activity_register_1)
            .showImageOnFail(R.mipmap.ic_activity_register_1).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    public static final DisplayImageOptions DEFAULT_CHAT_GROUP_INFO_BG_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_activity_chat_group_info_bg)
            .showImageOnLoading(R.mipmap.ic_activity_chat_group_info_bg)
            .showImageOnFail(R.mipmap.ic_activity_chat_group_info_bg).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Private, like the avatar sets below it; callers reach these only through the two selector
     * methods.
     */
    private static final DisplayImageOptions DEFAULT_SYSTEM_CONTACT_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_system_contact_avatar)
            .showImageOnFail(R.mipmap.ic_default_system_contact_avatar)
            .showImageOnLoading(R.mipmap.ic_default_system_contact_avatar).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    private static final DisplayImageOptions DEFAULT_MALE_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_male_avatar)
            .showImageOnFail(R.mipmap.ic_default_male_avatar)
            .showImageOnLoading(R.mipmap.ic_default_male_avatar).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    private static final DisplayImageOptions DEFAULT_FEMALE_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_female_avatar)
            .showImageOnFail(R.mipmap.ic_default_female_avatar)
            .showImageOnLoading(R.mipmap.ic_default_female_avatar).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    private static final DisplayImageOptions DEFAULT_ROUND_MALE_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_round_male_avatar)
            .showImageOnFail(R.mipmap.ic_default_round_male_avatar)
            .showImageOnLoading(R.mipmap.ic_default_round_male_avatar).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    private static final DisplayImageOptions DEFAULT_ROUND_FEMALE_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_round_female_avatar)
            .showImageOnFail(R.mipmap.ic_default_round_female_avatar)
            .showImageOnLoading(R.mipmap.ic_default_round_female_avatar).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();


    /**
     * Picks the placeholder set for a user's avatar. A null user gets the female set. A user whose
     * cellphone equals the fixed system number gets the system contact set. Sex 1 gets the male
     * set, and anything else gets the female set, including null, 0 or 2.
     */
    public static DisplayImageOptions getDefaultAvatarOption(User user) {

        if (user == null) {
            return DEFAULT_FEMALE_AVATAR_OPTIONS;
        }

        // system contact account
        if (TextUtils.equals("11111111111", user.getCellphone())) {
            return DEFAULT_SYSTEM_CONTACT_AVATAR_OPTIONS;
        }

        // Checking for null first stops the Integer from being unboxed when it is null, which
        // would throw.
        if (user.getSex() != null && user.getSex() == 1) {
            return DEFAULT_MALE_AVATAR_OPTIONS;
        } else {
            return DEFAULT_FEMALE_AVATAR_OPTIONS;
        }
    }

    /**
     * Same sex rule as getDefaultAvatarOption but with round drawables. It has no system-contact
     * case because it only receives the sex code: 1 is male, and null or any other value is
     * female.
     */
    public static DisplayImageOptions getDefaultRoundAvatarOption(Integer sex) {
        if (sex != null && sex == 1) {
            return DEFAULT_ROUND_MALE_AVATAR_OPTIONS;
        } else {
            return DEFAULT_ROUND_FEMALE_AVATAR_OPTIONS;
        }
    }


    /**
     * Public, unlike the avatar sets, so callers use it directly for group avatars.
     */
    public static final DisplayImageOptions DEFAULT_GROUP_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_group_avatar)
            .showImageOnFail(R.mipmap.ic_default_group_avatar)
            .showImageOnLoading(R.mipmap.ic_default_group_avatar).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    public static final DisplayImageOptions DEFAULT_GROUP_NOTICE_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_activity_chat_5)
            .showImageOnFail(R.mipmap.ic_activity_chat_5)
            .showImageOnLoading(R.mipmap.ic_activity_chat_5).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
}

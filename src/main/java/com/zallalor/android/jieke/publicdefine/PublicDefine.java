/*
 * Static helpers for the older code: empty checks, dp conversion, conversion between milliseconds
 * and date text, AES wrappers that return their input on failure, an ID-card checksum test, and a
 * stored hash of the welcome image. Cursor reading, network state and the cache directory forward
 * to sys.PublicDefine, so both classes behave the same way there.
 */
package com.zallalor.android.jieke.publicdefine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.util.AESOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * 旧版公共方法：字符串与列表判断、尺寸换算、时间格式、加解密（与新版同一 AESOperator）；
 * 游标、网络与缓存目录与 sys.PublicDefine 同一实现。
 */
public class PublicDefine {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Five fully opaque ARGB colours; getMyColor picks one at random.
     */
    static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8};
    /**
     * One Random shared by every call instead of a new one per call.
     */
    static final Random RANDOM = new Random();

    public static boolean isStringLengthMoreThanZero(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isArrListLengthMoreThanZero(ArrayList list) {
        return list != null && list.size() > 0;
    }

    public static int dptopx(Context context, float dp) {
        return com.zallalor.android.jieke.util.Utils.dpTopx(context, dp);
    }

    public static ArrayList<Object> readAllValue(Cursor cursor) {
        return com.zallalor.android.jieke.sys.PublicDefine.readAllValue(cursor);
    }

    public static boolean isNetworkConnected() {
        return com.zallalor.android.jieke.sys.PublicDefine.isNetworkConnected();
    }

    public static String getPhoneCardStoragePath() {
        return com.zallalor.android.jieke.sys.PublicDefine.getPhoneCardStoragePath();
    }

    /** 服务器应答与页面参数的加解密；失败时原样返回 */
    public static String decrypt(String s) {
        // Any exception returns the input unchanged, so callers cannot tell a failed decrypt from
        // text that was never encrypted.
        try {
            return AESOperator.decrypt(s);
        } catch (Exception e) {
            return s;
        }
    }

    public static String encrypt(String s) {
        try {
            return AESOperator.encrypt(s);
        } catch (Exception e) {
            return s;
        }
    }

    /** 毫秒数 → "yyyy-MM-dd HH:mm:ss"；不是数字时原样返回 */
    public static String getDateStr(String millis) {
        try {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe. The
            // device's default time zone is used, since Locale.CHINA does not set a zone.
            // Long.parseLong(null) throws NumberFormatException, so null comes back as null.
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" → 毫秒数；无法解析时原样返回 */
    public static String getCurrentMilisecondStr(String date) {
        try {
            // parse(null) throws NullPointerException, which is why that catch is here. parse
            // reads a matching prefix and ignores any trailing text.
            return String.valueOf(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** 头像未载入时的随机底色 */
    public static int getMyColor() {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }

    public static int getMyDrawable() {
        return R.drawable.default_head1;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the method then
        // returns 0 px.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 18 位身份证：前 17 位数字，校验位按 GB 11643 计算 */
    public static boolean is18ByteIdCardComplex(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // Each weight is 2^(17−i) mod 11; for i = 0 that is 2^17 mod 11 = 7.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        // The sum mod 11 picks the expected check character: remainder 0 expects '1', and
        // remainder 2 expects 'X'. toUpperCase lets a lowercase x pass.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isMIUI() {
        // Decided only from the manufacturer string, not from any MIUI build property.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** 欢迎图的 MD5 与上次不同时返回 true，并记下新值 */
    public static boolean updateWel(String md5) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("WELCOME", Context.MODE_PRIVATE);
        // An empty or null hash never counts as new and leaves the stored value alone. The first
        // non-empty hash always counts as new, because nothing is stored yet.
        if (TextUtils.isEmpty(md5) || md5.equals(sp.getString("MD5", null))) {
            return false;
        }
        sp.edit().putString("MD5", md5).apply();
        return true;
    }
}

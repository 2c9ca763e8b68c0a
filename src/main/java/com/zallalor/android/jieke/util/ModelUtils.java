/*
 * Converts loosely typed string fields from account models into numbers, dates and attachment
 * lists, returning zero or a neutral default instead of throwing on bad input. The parse helpers
 * build on each other: parsePrice rounds the result of parseFloat, while getImageRatio and
 * getAllPhotos read sizes through parseInteger. click_check keeps the time of the last accepted
 * click in static fields, so every caller shares one throttle window.
 */
package com.zallalor.android.jieke.util;

import android.text.TextUtils;

import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.model.SAccountModel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelUtils {
    /**
     * Time of the most recent call to click_check. lasttime holds the last call that returned true
     * and starts at 0, so the first click always passes.
     */
    static long nowtime = 0;
    static long lasttime = 0;

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at midnight in the default time zone, and
     * returns 0 for null or empty input. Because it parses with a ParsePosition, a bad string
     * gives null instead of an exception, and any text after a valid date is ignored.
     */
    public static long DatestrtoLong(String str) {
        long time = 0;
        try {
            if (str == null || str == "") {
                return 0;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = formatter.parse(str, pos);
            // parse returns null for text that is not a date
            if (strtodate != null) {
                time = strtodate.getTime();
            }
        } catch (NumberFormatException nfe) {
            time = 0;
        }
        return time;
    }

    /**
     * Returns 0 for null, empty or non-numeric input, so a real 0 and a failure look the same to
     * callers; the int and float parsers below follow the same rule.
     */
    public static long parseLong(String longStr) {
        long value = 0;
        if (!TextUtils.isEmpty(longStr)) {
            try {
                value = Long.parseLong(longStr);
            } catch (NumberFormatException nfe) {
                value = 0;
            }
        }
        return value;
    }

    public static int parseInteger(String intStr) {
        int value = 0;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                value = Integer.parseInt(intStr);
            } catch (NumberFormatException nfe) {
                value = 0;
            }
        }
        return value;
    }

    public static float parseFloat(String floatStr) {
        float value = 0.0f;
        if (!TextUtils.isEmpty(floatStr)) {
            try {
                value = Float.parseFloat(floatStr);
            } catch (NumberFormatException nfe) {
                value = 0.0f;
            }
        }
        return value;
    }

    public static float parsePrice(String price) {
        float f = parseFloat(price);
        // Rounds to one decimal place: "12.36" becomes 123.6, rounds to 124, then divides back to
        // 12.4. Text that cannot be parsed gives 0.
        return (float) Math.round(f * 10) / 10;
    }

    /**
     * Returns height over width, so width "200" and height "300" give 1.5. If either side is
     * missing, non-numeric or not positive, it returns 1.0, which means a square shape.
     */
    public static double getImageRatio(String width,
                                       String height) {
        int iw = parseInteger(width);
        int ih = parseInteger(height);
        double ratio = 1.0;
        if (iw > 0 && ih > 0) {
            ratio = (double) ih / (double) iw;
        }
        return ratio;
    }

    public static boolean isFemale(String gender) {
        // Counts a missing value as well as "0" as female; any other non-empty string is not.
        return TextUtils.isEmpty(gender) || gender.equals("0");
    }

    /**
     * Builds attachments from the five fixed photo slots in slot order and skips empty URLs. Slot
     * 1 is added only when isPublic is true. Width or height text that fails to parse becomes 0,
     * and accountModel must not be null.
     */
    public static List<Attachment> getAllPhotos(SAccountModel accountModel,
                                                boolean isPublic) {
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        if (isPublic && !TextUtils.isEmpty(accountModel.photo1)) {
            Attachment attachment = new Attachment(accountModel.photo1);
            attachment.setWidth(parseInteger(accountModel.width1));
            attachment.setHeight(parseInteger(accountModel.height1));
            attachmentList.add(attachment);
        }
        if (!TextUtils.isEmpty(accountModel.photo2)) {
            Attachment attachment = new Attachment(accountModel.photo2);
            attachment.setWidth(parseInteger(accountModel.width2));
            attachment.setHeight(parseInteger(accountModel.height2));
            attachmentList.add(attachment);
        }
        if (!TextUtils.isEmpty(accountModel.photo3)) {
            Attachment attachment = new Attachment(accountModel.photo3);
            attachment.setWidth(parseInteger(accountModel.width3));
            attachment.setHeight(parseInteger(accountModel.height3));
            attachmentList.add(attachment);
        }
        if (!TextUtils.isEmpty(accountModel.photo4)) {
            Attachment attachment = new Attachment(accountModel.photo4);
            attachment.setWidth(parseInteger(accountModel.width4));
            attachment.setHeight(parseInteger(accountModel.height4));
            attachmentList.add(attachment);
        }
        if (!TextUtils.isEmpty(accountModel.photo5)) {
            Attachment attachment = new Attachment(accountModel.photo5);
            attachment.setWidth(parseInteger(accountModel.width5));
            attachment.setHeight(parseInteger(accountModel.height5));
            attachmentList.add(attachment);
        }
        return attachmentList;
    }

    /**
     * Adds each non-empty video slot, 1 and then 2, using the matching preview URL as its image
     * view URL.
     */
    public static List<Attachment> getAllVideos(SAccountModel accountModel) {
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        if (!TextUtils.isEmpty(accountModel.video1)) {
            Attachment attachment = new Attachment(accountModel.video1);
            attachment.setImageViewUrl(accountModel.video1Pre);
            attachmentList.add(attachment);
        }
        if (!TextUtils.isEmpty(accountModel.video2)) {
            Attachment attachment = new Attachment(accountModel.video2);
            attachment.setImageViewUrl(accountModel.video2Pre);
            attachmentList.add(attachment);
        }
        return attachmentList;
    }

    public static boolean click_check() {  //用于检测短时间内的点击事件
        boolean flag = true;
        nowtime = System.currentTimeMillis();
        // Rejects a call that comes within 1000 ms of the last accepted click, and a rejected call
        // does not move the window. Example: after a click accepted at 5000, a call at 6000 is
        // rejected, while one at 6001 passes and becomes the new reference.
        if (lasttime + 1000 >= nowtime) {
            flag = false;
        }
        if (flag) {
            lasttime = nowtime;
        }
        return flag;
    }

    public static float getDistance(SAccountModel accountModel) {
        // Passes the account's latitude and longitude to the location helper; the unit and the
        // reference point come from that helper.
        return BaiduLocationUtil.locationDistance(accountModel.latitude,
                accountModel.longitude);
    }
}

/*
 * Forwards debug and error messages to android.util.Log under the given tag; nothing is written to
 * a file.
 */
package com.zallalor.android.jieke.publicdefine;

import android.util.Log;

/**
 * 旧版日志，写入 android.util.Log。
 */
public class FileLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Writes a bitmap to a file as PNG and returns compress()'s result. A file that cannot be opened
 * gives false, and the stream is always closed.
 */
package com.zallalor.android.jieke.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片存为 PNG 文件。
 */
public class IOUtils {

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}

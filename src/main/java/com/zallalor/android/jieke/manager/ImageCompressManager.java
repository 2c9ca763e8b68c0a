/*
 * Shrinks an image file by power-of-two subsampling and saves the result as a JPEG in the app
 * cache directory. It returns the new path, or the source path when decoding or writing fails.
 */
package com.zallalor.android.jieke.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：按目标宽高缩小后另存为 JPEG
 */
public class ImageCompressManager {

    /**
     * 以 inSampleSize（2 的幂）解码到不超过 width×height，写入应用缓存目录，返回新文件路径。
     * 解码或写入失败时返回原路径。调用方传入的 flag 在此不起作用。
     */
    public static String compressBitmap(Context context, String path, int width, int height, boolean flag) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit. For example, 4000×3000 into 1080×1920 tries 2 (2000 wide,
        // still too big) and then 4 (1000×750), so sampleSize becomes 4. A failed bounds decode
        // leaves the sizes at -1, and the loop stops at 1.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File file;
        try {
            file = File.createTempFile("compress_", ".jpg", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            // Saved at quality 80. createTempFile adds a unique name part, so repeated calls never
            // overwrite each other's files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs on both the success path and the failure path, and only after compress has
            // finished with the bitmap.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}

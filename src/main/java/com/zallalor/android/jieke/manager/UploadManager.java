/*
 * Sends local image files to the server through the shared BaseManager instance, either as a
 * general photo upload or an ID-card upload. The single-path overload wraps its path in a one-item
 * list and delegates to the list version.
 */
package com.zallalor.android.jieke.manager;

import android.content.Context;

import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.util.Function;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadManager extends BaseManager {

    /**
     * 上传图片
     *
     * @param path
     * @param result
     * @param viewRemark
     */

    public static void uploadPhoto(String path, Function<Response> result, String viewRemark) {
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        uploadPhoto(paths, result, viewRemark);
    }

    /**
     * 上传多张图片
     *
     * @param paths
     * @param result
     * @param viewRemark
     */
    public static void uploadPhoto(List<String> paths, Function<Response> result, String viewRemark) {


        // General uploads pass no context, use String.class and turn encryption off. The paths
        // keep their list order in the array.
        Param param = new Param.ParamBuilder()
                .setViewRemark(viewRemark)
                .setHttpResult(result)
                .setClazz(String.class)
                .setFiles(paths.toArray(new String[paths.size()]))
                .setEncrypt(false)
                .build();
        getInstance().uploadFile(param);

    }

    /**
     * 上传身份证图片
     *
     * @param path
     * @param result
     * @param viewRemark
     */
    public static void uploadIDCard(Context context, String path, Function<Response> result, String viewRemark) {
        // The ID-card upload goes through uploadIDCard with a context and the loading indicator
        // on. It leaves class and encryption at the builder defaults.
        Param param = new Param.ParamBuilder()
                .setViewRemark(viewRemark)
                .setContext(context)
                .setHttpResult(result)
                .setFiles(new String[]{path})
                .setShowLoading(true)
                .build();
        getInstance().uploadIDCard(param);
    }

    /**
     * When the file exists, the byte count comes from FileInputStream.available(). A missing file
     * is created empty and yields 0, and any exception is printed and also yields 0.
     */
    private long getFileSize(File file) {
        long size = 0;
        try {
            //判断文件是否存在
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
            } else {
                file.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}

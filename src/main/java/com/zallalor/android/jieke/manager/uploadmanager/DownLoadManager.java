/*
 * Keeps a cache of remote videos as files in a hidden video folder on external storage, and
 * reports the cache's size or clears it. download and changeFileName both name a file by the MD5
 * digest of its URL with the fixed server prefix stripped. A file placed by changeFileName is
 * therefore the one download later finds and skips fetching. clearVideoCache and getVideoCacheSize
 * work on the same folder, and getInstance hands out one shared instance.
 */
package com.zallalor.android.jieke.manager.uploadmanager;

import android.os.Environment;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadManager extends BaseManager {

    private static DownLoadManager instance;

    public synchronized static DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    public void download(String urlStr) {
        // Disables HTTP keep-alive for the whole process before connecting.
        System.setProperty("http.keepAlive", "false");
        OutputStream output = null;
        String path = ".jieke_app/video";
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String SDCard = "" + Environment.getExternalStorageDirectory();
            // Example: the server prefix plus "a.mp4" is stored under the MD5 digest of the bytes
            // of "a.mp4"; a URL without that prefix is hashed whole.
            File file = new File(SDCard + "/" + path + "/"
                    + MD5.getMessageDigest(urlStr.replace("https://app-server.example/video/", "").getBytes()));

            // The stream is opened before the existence check, so a file that is already cached
            // still costs a connection.
            InputStream input = conn.getInputStream();
            if (!file.exists()) {
                String dir = SDCard + "/" + path;
                new File(dir).mkdirs();// 创建文件夹
                file.createNewFile();
                output = new FileOutputStream(file);
                // 读取大文件
                byte[] buffer = new byte[1024];
                int readSize;
                try {
                    while ((readSize = input.read(buffer)) != -1) {
                        output.write(buffer, 0, readSize);
                    }
                    output.flush();
                } catch (IOException e) {
                    // Deleting the partial file keeps a failed download from later passing the
                    // exists check as a finished cache entry; the error is then rethrown to the
                    // outer catch.
                    file.delete();
                    output.close();
                    throw e;
                }
                output.close();
                conn.disconnect();
            } else {
                System.out.println("exits");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when the folder is missing; otherwise it returns true whether or not each
     * delete succeeded.
     */
    public boolean clearVideoCache() {
        boolean flag = false;
        String path = Environment.getExternalStorageDirectory() + "/" + ".jieke_app/video";
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        File[] files = new File(path).listFiles();
        for (File f : files) {
            f.delete();
        }
        return true;
    }

    /**
     * Returns the total file length in megabytes, or 0 when the folder is missing; e.g. 3,145,728
     * bytes / 1024 / 1024 = 3.0.
     */
    public double getVideoCacheSize() {
        String path = Environment.getExternalStorageDirectory() + "/" + ".jieke_app/video";
        long size = 0;
        double temp = 0;
        File file = new File(path);
        if (!file.exists()) {
            return temp;
        } else {
            File[] files = new File(path).listFiles();
            for (File f : files) {
                size += f.length();
            }
            temp = (size / 1024.0 / 1024.0);
            if (temp == 0.0) {
                temp = 0;
            }
        }
        return temp;
    }

    /**
     * Moves a local file into the cache under the name download would derive from netUrl; the
     * boolean result of the rename is ignored.
     */
    public void changeFileName(String netUrl, String localUrl) {
        String netPath = "https://app-server.example/video/";
        String localPath = Environment.getExternalStorageDirectory() + "/" + ".jieke_app/video/";
        String fileName = netUrl.replace(netPath, "");
        File file = new File(localUrl);
        file.renameTo(new File(localPath + MD5.getMessageDigest(fileName.getBytes())));
    }
}

/*
 * Stand-in for the image-chooser library (ImageChooserManager): not served. choose() asks the
 * system for an image (gallery for 291, camera for 294) with that request code; submit() puts the
 * returned image into <external storage>/<folder> and reports it to the listener.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    static final int REQUEST_PICK_PICTURE = 291;
    static final int REQUEST_CAPTURE_PICTURE = 294;

    private final Activity activity;

    private final int type;

    private final String folder;

    private ImageChooserListener listener;

    // the camera's output file
    private String filePath;

    public ImageChooserManager(Activity activity, int type, String folder, boolean shouldCreateThumbnails) {
        // shouldCreateThumbnails is ignored and no thumbnail is ever made, while the library makes
        // thumbnails when it is true.
        this.activity = activity;
        this.type = type;
        this.folder = folder;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void reinitialize(String path) {
        filePath = path;
    }

    public String choose() throws Exception {
        if (type == REQUEST_CAPTURE_PICTURE) {
            filePath = new File(directory(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            activity.startActivityForResult(intent, REQUEST_CAPTURE_PICTURE);
            return filePath;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
        return null;
    }

    public void submit(int requestCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE_PICTURE) {
            if (filePath == null || !new File(filePath).exists()) {
                listener.onError("Camera returned no image");
                return;
            }
            listener.onImageChosen(new ChosenImage(filePath));
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onError("No image was chosen");
            return;
        }
        // The copy runs on the calling thread, so the listener is called before submit returns;
        // the library processes the image on a worker thread.
        File out = new File(directory(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            return;
        }
        listener.onImageChosen(new ChosenImage(out.getAbsolutePath()));
    }

    private File directory() {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return dir;
    }
}

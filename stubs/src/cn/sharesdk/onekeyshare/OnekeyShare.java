/*
 * Stand-in for ShareSDK's OnekeyShare: not served for the JVM. show() lists what would be shared
 * in a plain dialog. It posts to the main looper, as callers may be on a JavaScript bridge thread.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OnekeyShare {

    private String title;

    private String titleUrl;

    private String text;

    private String imageUrl;

    private String url;

    private String imagePath;

    private String site;

    private String siteUrl;

    // the stand-in never authorizes through a platform client
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(final Context context) {
        // Unset fields show in the dialog as the text "null", and nothing is posted anywhere,
        // where OnekeyShare opens a platform panel and shares to the chosen platform.
        final String message = text + "\n" + titleUrl + "\n" + url + "\n" + (imageUrl != null ? imageUrl : imagePath)
                + (site != null ? "\n" + site + " " + siteUrl : "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}

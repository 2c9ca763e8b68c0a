package com.zallalor.android.jieke.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 图片附件：网络地址，或本地文件（url 为 "file://" + 路径）
 */
public class Attachment implements Parcelable {

    String url;

    /**
     * Null when the attachment was built from a URL.
     */
    String localPath;

    // 旧版视频：画面宽高与预览图
    int width;

    int height;

    String imageViewUrl;

    public Attachment(String url) {
        this.url = url;
    }

    public Attachment(File file) {
        this.localPath = file.getAbsolutePath();
        this.url = "file://" + localPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other would put values into the wrong fields.
     */
    protected Attachment(Parcel in) {
        url = in.readString();
        localPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        imageViewUrl = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageViewUrl() {
        return imageViewUrl;
    }

    public void setImageViewUrl(String imageViewUrl) {
        this.imageViewUrl = imageViewUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(imageViewUrl);
    }

    /**
     * Parcelable requires this field; Android uses it to rebuild single attachments and arrays of
     * them.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}

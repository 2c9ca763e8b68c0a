/*
 * Image record with two uses: carousel banners fill imgUrl, type and jumpUri, and the welcome
 * cover fills img. resId names a local drawable. It is the only primitive field, so it reads 0
 * when unset while the others read null.
 */
package com.zallalor.android.jieke.model;

/**
 * 图片：轮播图（imgUrl、type、jumpUri）、欢迎页封面（img）；resId 为本地图片
 */
public class Picture extends BaseModel {

    String imgUrl;

    Integer type;

    String jumpUri;

    String img;

    int resId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}

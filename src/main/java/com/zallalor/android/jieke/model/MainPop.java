/*
 * Home-screen popup data: an id, an image URL and a link; the linkType comment marks 1 as opening
 * linkUrl. The fields are boxed, so an unset id or linkType is null rather than 0.
 */
package com.zallalor.android.jieke.model;

/**
 * 首页弹框
 */
public class MainPop extends BaseModel {

    Integer id;

    String imgUrl;

    // 1 = 打开 linkUrl
    Integer linkType;

    String linkUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

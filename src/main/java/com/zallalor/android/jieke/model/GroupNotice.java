/*
 * Group announcement data: a name, text, an icon and an action. When opType is 2 the notice opens
 * url. opType is boxed and stays null until it is set.
 */
package com.zallalor.android.jieke.model;

/**
 * 群公告
 */
public class GroupNotice extends BaseModel {

    String name;

    String content;

    String icon;

    // 2 = 打开 url
    Integer opType;

    String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Service entry icon: a name, an icon URL, an optional marker, and where a tap leads. type 1 opens
 * an H5 page at linkUrl, and type 2 opens a native feature chosen by nativeId (1 calls the network
 * administrator, 2 checks out). serviceEnable 1 means the service is open. All flags are boxed and
 * stay null when unset.
 */
package com.zallalor.android.jieke.model;

/**
 * 服务图标
 */
public class ServiceIcon extends BaseModel {

    String name;

    // 图标地址
    String url;

    Boolean marked;

    // 1 = H5，2 = 原生
    Integer type;

    // 1 = 开放
    Integer serviceEnable;

    String linkUrl;

    // 1 = 呼叫网管，2 = 结账
    Integer nativeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Boxed Boolean that may be null, so using it directly in a condition can throw.
     */
    public Boolean getMarked() {
        return marked;
    }

    public void setMarked(Boolean marked) {
        this.marked = marked;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getServiceEnable() {
        return serviceEnable;
    }

    public void setServiceEnable(Integer serviceEnable) {
        this.serviceEnable = serviceEnable;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Integer getNativeId() {
        return nativeId;
    }

    public void setNativeId(Integer nativeId) {
        this.nativeId = nativeId;
    }
}

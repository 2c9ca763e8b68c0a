/*
 * Carries app update details: an internal version number, a displayed version string, a
 * force-update flag, a status flag, a download location and release notes, each behind plain
 * accessors.
 */
package com.zallalor.android.jieke.model;

public class AppVersion extends BaseModel {
    /**
     * Integer 内部版本号
     */    Integer innerVer;
    /**
     * String  外部版本号
     */    String outerVer;
    /**
     * Boolean 是否强制更新
     */    Boolean isForceUpdate;
    /**
     * Boolean 状态（暂无usage
     */    Boolean status;
    /**
     * String  应用下载地址
     */    String apkUrl;
    /**
     * String  版本升级内容详情
     */    String content;

    public Integer getInnerVer() {
        return innerVer;
    }

    public void setInnerVer(Integer innerVer) {
        this.innerVer = innerVer;
    }

    public String getOuterVer() {
        return outerVer;
    }

    public void setOuterVer(String outerVer) {
        this.outerVer = outerVer;
    }

    /**
     * The flags are boxed Booleans and stay null when they are not set, so callers that unbox
     * them, as in if (v.getIsForceUpdate()), must handle null first.
     */
    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(Boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds one store's identifiers and feature switches, with a plain getter and setter for each
 * value. A User holds one Store, and AccountInfo.setCurrentUser carries it from the previous user
 * object to a new one. Every field is a boxed type, so a value the source omitted stays null
 * instead of defaulting to zero or false.
 */
package com.zallalor.android.jieke.model;

public class Store extends BaseModel {
    Integer storeId;
    Integer netId;
    /**
     * String	当前门店的简写（后端拼成的，只需展示即可）
     */    String storeShorthand;
    /**
     * Boolean	是否已开票
     */    Boolean invoicing;
    /**
     * Integer	座位类型（1：包房，2：卡座，3：吧台）
     */    Integer seatType;
    /**
     * Boolean	绩客联盟线上充值
     */    Boolean jklmOnlineRecharge;
    /**
     * Boolean	是否开启ap账单
     */    Boolean appCheckout;
    /**
     * Boolean	是否开启APP请求帮助
     */    Boolean appRequestHelp;

    /**
     * 是否开启金币奖励
     */
    Boolean coinReward;

    /**
     * 是否开启喷币福利中心
     */
    Boolean welfareCenter;

    /**
     * Returns the boxed Boolean as stored, so a check such as if (store.getCoinReward()) throws
     * NullPointerException when the field was never set.
     */
    public Boolean getCoinReward() {
        return coinReward;
    }

    public void setCoinReward(Boolean coinReward) {
        this.coinReward = coinReward;
    }

    public Boolean getWelfareCenter() {
        return welfareCenter;
    }

    public void setWelfareCenter(Boolean welfareCenter) {
        this.welfareCenter = welfareCenter;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getNetId() {
        return netId;
    }

    public void setNetId(Integer netId) {
        this.netId = netId;
    }

    public String getStoreShorthand() {
        return storeShorthand;
    }

    public void setStoreShorthand(String storeShorthand) {
        this.storeShorthand = storeShorthand;
    }

    public Boolean getInvoicing() {
        return invoicing;
    }

    public void setInvoicing(Boolean invoicing) {
        this.invoicing = invoicing;
    }

    public Integer getSeatType() {
        return seatType;
    }

    /**
     * Accepts any Integer, including null and codes outside the documented set of 1 to 3.
     */
    public void setSeatType(Integer seatType) {
        this.seatType = seatType;
    }

    public Boolean getJklmOnlineRecharge() {
        return jklmOnlineRecharge;
    }

    public void setJklmOnlineRecharge(Boolean jklmOnlineRecharge) {
        this.jklmOnlineRecharge = jklmOnlineRecharge;
    }

    public Boolean getAppCheckout() {
        return appCheckout;
    }

    public void setAppCheckout(Boolean appCheckout) {
        this.appCheckout = appCheckout;
    }

    public Boolean getAppRequestHelp() {
        return appRequestHelp;
    }

    public void setAppRequestHelp(Boolean appRequestHelp) {
        this.appRequestHelp = appRequestHelp;
    }
}

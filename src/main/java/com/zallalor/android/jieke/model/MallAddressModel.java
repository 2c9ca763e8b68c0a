/*
 * Shipping address record; isChecked is UI-only selection state for editing and deleting, and it
 * starts false.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class MallAddressModel implements Serializable {

    public String id;
    public String accountId;
    public String contactName;
    public String contactTel;
    public String zipCode;
    public String areaCode;
    public String detail;

    public boolean isChecked = false; //用于编辑删除--数据库中并没有这个字段
}

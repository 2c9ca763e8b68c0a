/*
 * Store record that includes server connection fields; equals and hashCode use only id, and
 * toString returns the name.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class StoreModel implements Serializable {
    public String id;
    public String name; //名称
    public String city; //所在城市
    public String address; //地址
    public String contactName; //联系人
    public String contactTel; //联系电话
    public String serverid;
    public String floorCount; //楼层层数
    public String port;
    /**
     * Kept as plain text, and this class's toString returns only the name, so it never prints the
     * password.
     */
    public String password; //服务器密码
    public String reserveStatus;
    public String latitude;
    public String longitude;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreModel that = (StoreModel) o;

        // Null-safe comparison, so two stores with a null id are equal.
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}

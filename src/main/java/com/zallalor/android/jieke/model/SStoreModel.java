/*
 * Store node keyed by id: equals and hashCode use only id, and toString returns the name.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SStoreModel implements Serializable {

    public String id;
    public String name;
    public String account;
    public String address;
    public String city;
    public String parentId; //父节点--目前0代表市 其余代表街道
    public String wallet; //钱包

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SStoreModel that = (SStoreModel) o;

        // Null-safe id comparison, so two stores with a null id are equal.
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns only the name, or null if it is unset.
        return name;
    }
}

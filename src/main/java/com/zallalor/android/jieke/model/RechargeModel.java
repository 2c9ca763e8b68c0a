/*
 * Recharge offer record whose equality and hash depend only on cost.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class RechargeModel implements Serializable, Cloneable {

    public String id;
    public String storeId;
    public String storeName;
    public String cost;
    public String reward;
    public String status; //是否显示（0：不显示；1：显示）
    public String sTime; //开始时间
    public String eTime; //结束时间

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and accepts subclasses. Two offers with cost "100" are equal
        // even when their stores differ, so a HashSet keeps only one of them.
        if (!(o instanceof RechargeModel)) return false;
        RechargeModel rm = (RechargeModel) o;
        return cost == null ? rm.cost == null : cost.equals(rm.cost);
    }

    @Override
    public int hashCode() {
        return cost != null ? cost.hashCode() : 0;
    }
}

/*
 * Exchangeable item record with coin and point prices, string codes for type and shelf status, and
 * 0/1 delivery flags; it has no methods.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class PointExchangeModel implements Serializable {

    public String id;
    public String name; //名称
    public String coinPrice; //约币价格
    public String pointPrice; //积分价格
    public String photo;
    public String type; //类型（1：约币；2：积分）
    public String status; //是否上下架（0：下架；1：已上架）
    public String isExpress; //是否快递（0:否；1：是）
    public String isOneself; //是否自提（0:否；1：是）
}

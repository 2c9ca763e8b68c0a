/*
 * Seat reservation record holding store, seat, floor and machine, the start, end and reminder
 * times, money fields and a read flag. It has no methods, so equality is by identity and the
 * strings are not validated.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

/**
 * 座位预约实体类
 */
public class SeatOrderModel implements Serializable {
    public String id;
    public String storeId; //门店Id
    public String accountId; //预约成功的用户id
    public String status; //预约状态（1：匹配成功；2：已取消；3：未到店；4：已退款已删除）
    public String sTime; //开始时间
    public String eTime; //结束时间
    public String rTime; //已到店提醒时间
    public String floor; //楼层
    public String seatName; //座位名字
    public String name;
    public String seatId;
    public String address;
    public String floorCount; //楼层数量
    public String machineId; //机器id
    public String cost;
    public String refund;
    public String isRead;
    public String deposit;
}

/*
 * Plain record of one coin transaction; its fields are public strings with no methods, so nothing
 * checks or converts them.
 */
package com.zallalor.android.jieke.model;

public class CoinDetail {

    public String id;
    public String accountId;
    public String receipt;
    public String payType;
    public String time;
    public String cost;
    public String type; //数据库中不存在
    public String service; //数据库中不存在
    public String remark;
    public String consumeId; //供应链传入id

}

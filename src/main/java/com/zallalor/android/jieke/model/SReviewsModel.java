/*
 * Plain review record with two server ids, nickname, photo, time, star rating and content.
 */
package com.zallalor.android.jieke.model;

public class SReviewsModel {

    public String serverid;
    public String serverid2;
    public String nickName;
    public String photo;
    public String time;
    public String star;
    public String content;
}

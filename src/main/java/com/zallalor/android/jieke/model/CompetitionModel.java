/*
 * Plain record of one competition or event; type "1" marks a match and "2" an activity, and
 * equality is by identity.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class CompetitionModel implements Serializable, Cloneable {
    public String id;
    public String name;
    public String type;  //比赛类型（1：比赛；2：活动）
    public String sTime;
    public String eTime;
    public String time;
    public String photo;
    public String intro;
    public String content;
}

/*
 * Activity card record; type 1, 2 or 3 selects the activity kind and is stored as a string.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SActivityInfo implements Serializable{
    public String id;
    public String photo;
    public String type;    //活动类型（1：goReady比赛；2：网络公益；3：易王活动）
    public String name;
}

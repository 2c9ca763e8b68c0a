/*
 * Task record; type picks the task kind, status picks a daily, weekly or monthly cycle, and
 * accountStatus "1" means the account finished the task.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class MissionModel implements Serializable {
    public String id;
    public String name;
    public String content;
    public String reward;
    public String type; //任务类型（1：签到；2：唱歌；3：30分钟；4：1小时；）
    public String status; //任务状态（1:每天任务；2：每周任务；3:每月任务）
    public String accountStatus; //账号是否完成任务（0：没有；1： 完成）

}

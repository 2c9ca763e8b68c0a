/*
 * Match or activity record keyed by matchId: equals and hashCode use only that id, and a null id
 * is treated as a value of its own. toString prints every field.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SMatchInfo implements Serializable {

    public String matchId;    //比赛活动编号
    public String name;    //比赛名称
    public String time;    //比赛时间
    public String venue;    //比赛场地
    public String startTime;    //报名开始时间
    public String endTime;    //报名结束时间
    public String content;    //比赛描述
    /**
     * Stage as a string code, running upward from 1 (awaiting sign-up) through later rounds; the
     * field is text, so it must be parsed before any numeric comparison.
     */
    public String status;    //比赛状态（1：待报名；2：已报名；3：报名已截止；4：比赛中；5：进入海选赛...依次排列）
    /**
     * Two-digit codes 31 and 32 sit beside 1 to 3, so code that reads only the first character
     * would confuse 3, 31 and 32.
     */
    public String flag;    //比赛类型（1：goReady比赛；2：网络公益；3：易王活动；31：易王竞赛；32：易王公益）
    public String photo;    //logo地址
    public String background;    //背景地址
    public String width;    //logo宽
    public String height;    //logo高
    public String backWidth;    //背景宽
    public String backHeight;    //背景高
    /**
     * Per-account sign-up marker, 0 or 1, kept separate from status.
     */
    public String apply; //是否已报名（0：没有；1：己报名）

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SMatchInfo matchInfo = (SMatchInfo) o;

        // Two entries with a null matchId count as equal.
        return !(matchId != null ? !matchId.equals(matchInfo.matchId) : matchInfo.matchId != null);

    }

    @Override
    public int hashCode() {
        return matchId != null ? matchId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SMatchInfo{" +
                "matchId='" + matchId + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", venue='" + venue + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", flag='" + flag + '\'' +
                ", photo='" + photo + '\'' +
                ", background='" + background + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", backWidth='" + backWidth + '\'' +
                ", backHeight='" + backHeight + '\'' +
                ", apply='" + apply + '\'' +
                '}';
    }
}

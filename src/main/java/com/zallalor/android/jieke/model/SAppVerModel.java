/*
 * Version record with time, internalVer, path and explain strings; toString prints all four and
 * shows null for any that are unset.
 */
package com.zallalor.android.jieke.model;

public class SAppVerModel {

    public String time;
    public String internalVer;
    public String path;
    public String explain;

    public SAppVerModel() {
    }

    @Override
    public String toString() {
        return "SAppVerModel{" +
                "time='" + time + '\'' +
                ", internalVer='" + internalVer + '\'' +
                ", path='" + path + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}

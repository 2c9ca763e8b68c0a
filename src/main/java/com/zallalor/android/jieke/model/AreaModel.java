/*
 * Carries one area entry with its code and parent code; toString returns only the name, or null if
 * it is unset.
 */
package com.zallalor.android.jieke.model;

public class AreaModel {
    public String id;
    public String code;
    public String parentCode;
    public String level;
    public String name;

    public AreaModel() {
    }

    public AreaModel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

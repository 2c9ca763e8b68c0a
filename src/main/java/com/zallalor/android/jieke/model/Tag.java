/*
 * Tag record with a boxed numeric id and a name; an unset id is null rather than 0.
 */
package com.zallalor.android.jieke.model;

/**
 * 标签
 */
public class Tag extends BaseModel {

    Integer id;

    String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

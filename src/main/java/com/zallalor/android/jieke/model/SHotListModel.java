/*
 * Hot-list entry whose identity combines id, type and grade; width and height play no part in
 * equality or in toString.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SHotListModel implements Serializable{

    public String id;
    public String type;
    public String grade;
    public String name;
    public String photo;
    public String width;
    public String height;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SHotListModel that = (SHotListModel) o;

        // Each check returns early on the first field that differs, so entries with different
        // names and photos still match.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return !(grade != null ? !grade.equals(that.grade) : that.grade != null);

    }

    @Override
    public int hashCode() {
        // Folds the three equality fields with a multiplier of 31: id "a" with null type and null
        // grade gives 97, then 3007, then 93217.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (grade != null ? grade.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SHotListModel{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", grade='" + grade + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}

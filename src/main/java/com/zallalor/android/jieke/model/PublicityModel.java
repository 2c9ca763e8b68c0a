/*
 * Plain serializable publicity item record with id, type, title, photo and time strings.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class PublicityModel implements Serializable {
    public String id;
    public String type;
    public String title;
    public String photo;
    public String time;
}

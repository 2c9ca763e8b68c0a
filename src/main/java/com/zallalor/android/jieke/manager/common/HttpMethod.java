/*
 * Request kinds a caller picks from: post, get, and two file gets.
 */
package com.zallalor.android.jieke.manager.common;

public enum HttpMethod {
    Post, Get, Get_AVATAR_File, Get_PICTURE_FILE
}

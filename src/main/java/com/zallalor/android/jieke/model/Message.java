/*
 * Empty subclass of BaseModel that adds no fields or methods.
 */
package com.zallalor.android.jieke.model;

public class Message extends BaseModel {
}

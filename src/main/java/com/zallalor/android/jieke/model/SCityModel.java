package com.zallalor.android.jieke.model;

/**
 * 约玩城市（代码与名称），与地区同一形式。
 */
public class SCityModel extends AreaModel {
}

package com.zallalor.android.jieke.model;

import java.io.Serializable;

/**
 * 数据模型基类。接口返回按类型解析只用于 BaseModel 及其直接子类。
 */
public class BaseModel implements Serializable {
}

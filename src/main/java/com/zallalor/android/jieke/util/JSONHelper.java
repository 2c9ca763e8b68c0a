package com.zallalor.android.jieke.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 实体反射辅助（DBTools 使用）
 */
public class JSONHelper {

    public static boolean isString(Class<?> clazz) {
        return clazz == String.class;
    }

    public static Method[] getMethod(Class<?> clazz) {
        return clazz.getMethods();
    }

    public static Field[] getFields(Class<?> clazz) {
        return clazz.getDeclaredFields();
    }

    /**
     * 由属性名得到 get/set 方法名，如 ("name", "get") 得到 "getName"
     */
    public static String parseMethodName(String fieldName, String methodType) {
        return methodType + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    }

    public static boolean haveMethod(Method[] methods, String methodName) {
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }
}

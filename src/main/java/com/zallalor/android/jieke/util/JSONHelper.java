/*
 * Wraps fastjson parsing and serialization and offers reflection lookups on entity classes. Parse
 * failures are rethrown as org.json JSONException, so callers catch one checked type whatever the
 * parser reports.
 */
package com.zallalor.android.jieke.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

import java.util.Collection;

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
        // getMethods returns public methods including inherited ones, while getFields below
        // returns only this class's own fields, of any visibility.
        return clazz.getMethods();
    }

    public static Field[] getFields(Class<?> clazz) {
        return clazz.getDeclaredFields();
    }

    /**
     * 由属性名得到 get/set 方法名，如 ("name", "get") 得到 "getName"
     */
    public static String parseMethodName(String fieldName, String methodType) {
        // An empty field name throws StringIndexOutOfBoundsException.
        return methodType + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    }

    public static boolean haveMethod(Method[] methods, String methodName) {
        for (Method method : methods) {
            // Matches by name only, so any overload counts.
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        try {
            return JSON.parseObject(json, clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Collection<T> parseCollection(String json, Class<?> collectionClazz, Class<T> elementClazz) throws JSONException {
        try {
            // The collection class needs an accessible no-argument constructor, for example
            // ArrayList.class; otherwise the reflective failure becomes a JSONException.
            Collection<T> collection = (Collection<T>) collectionClazz.getDeclaredConstructor().newInstance();
            collection.addAll(JSON.parseArray(json, elementClazz));
            return collection;
        } catch (com.alibaba.fastjson.JSONException | ReflectiveOperationException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJSON(Object object) {
        return JSON.toJSONString(object);
    }
}

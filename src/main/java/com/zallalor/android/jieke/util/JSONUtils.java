/*
 * Wraps JSONHelper so that parse errors become null or empty results instead of a checked
 * JSONException; serialization is passed straight through.
 */
package com.zallalor.android.jieke.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

/**
 * JSON串工具类
 */
public class JSONUtils {

    /**
     * Returns null after printing the stack trace when JSONHelper throws JSONException.
     */
    private static <T> T parseObject(String jsonString, Class<T> clazz) {
        try {
            return JSONHelper.parseObject(jsonString, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> Collection<T> parseCollection(String jsonString, Class<?> collectionClazz, Class<T> elementClazz) {
        try {
            return JSONHelper.parseCollection(jsonString, collectionClazz, elementClazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Java对象转换成Json字符串
     */
    public static String toJSON(Object object) {
        return JSONHelper.toJSON(object);
    }

    /**
     * 将Json字符串转化为Java对象
     */
    public static <T> T jsonStrToObject(String json, Class<T> type) {

        T ret = parseObject(json, type);
        return ret;
    }

    /**
     * 将Json字符串转化为Java对象列表
     */
    public static <T> List<T> jsonStrToList(String json, Class<T> type) {
        // ret starts as an ArrayList only to supply ArrayList.class as the collection type, and is
        // then replaced by the parsed result. A parse failure gives null, which the copy below
        // turns into an empty list, so this overload always returns a non-null list.
        Collection<T> ret = new ArrayList<T>();
        ret = parseCollection(json, ret.getClass(), type);
        List<T> rt = new ArrayList<T>();
        if (ret != null) {
            rt.addAll(ret);
        }
        return rt;
    }

    /**
     * 将Json字符串转化为Java对象列表
     */
    public static <T> List<T> jsonStrToList(Object json, Class<T> type) {
        // Unlike the String overload, a null json returns null rather than an empty list; any
        // other value is converted with toString before parsing.
        List<T> ret = null;

        if (null != json) {
            ret = jsonStrToList(json.toString(), type);
        }

        return ret;
    }

}

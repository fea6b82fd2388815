/*
 * Parses a JSON array into a List of the given element class, using one shared Gson instance and
 * building the generic List<T> type at run time.
 */
package com.melrenia.des.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具类
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * json数组 -> List<T>
     */
    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        // Gson returns null for null or empty input, so callers get an empty list instead.
        return list == null ? new ArrayList<T>() : list;
    }
}

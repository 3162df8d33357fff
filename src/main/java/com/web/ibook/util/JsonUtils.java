/*
 * Thin Gson wrappers: fromJson prints any parse exception and returns null instead of throwing, so
 * callers need a null check.
 */
package com.web.ibook.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T result = null;

        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String toJson(Object object) {
        return (new Gson()).toJson(object);
    }
}

/*
 * Static wrappers over one shared Gson instance: they parse JSON into a class or a TypeToken type,
 * and write objects as JSON.
 */
package com.talmerex.ime.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON to objects and back, with gson.
 */
public class JsonTool {
    private static final Gson GSON = new Gson();

    public static <T> T getObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Use this overload for generic types such as List<T>, which a Class cannot express.
     */
    public static <T> T getObject(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken);
    }

    public static String getJsonString(Object object) {
        return GSON.toJson(object);
    }
}

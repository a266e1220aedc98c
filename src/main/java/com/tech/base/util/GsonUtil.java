package com.tech.base.util;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text with gson.
 */
public class GsonUtil {

    private static final Gson mGson = new Gson();

    public static String objToJson(Object object) {
        return mGson.toJson(object);
    }
}

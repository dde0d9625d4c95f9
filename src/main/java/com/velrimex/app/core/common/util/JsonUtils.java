/*
 * Wraps one shared Gson instance. fromJson returns null for null or empty input and throws on
 * malformed JSON.
 */
package com.velrimex.app.core.common.util;

import com.google.gson.Gson;

/** JSON through Gson. */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

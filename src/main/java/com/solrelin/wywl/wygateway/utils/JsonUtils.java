/*
 * Wraps one shared Gson for conversions between beans, maps and JSON text. The parsing methods
 * catch runtime errors and return null or "" instead, so callers must check the result.
 */
package com.solrelin.wywl.wygateway.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers. Parsing returns null on malformed JSON instead of throwing.
 */
public class JsonUtils {
    /**
     * One shared Gson instance serves every method; Gson instances are safe to share between
     * threads.
     */
    private static final Gson GSON = new Gson();

    public static String parseBeantojson(Object bean) {
        return GSON.toJson(bean);
    }

    public static String parseMapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            // Gson returns null for null input, and a parse error also gives null after it is
            // logged.
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.e("parseJsonToBean: " + e.getMessage());
            return null;
        }
    }

    /**
     * The type must describe the whole list, such as a TypeToken of List<Bean>; the result is a
     * raw List.
     */
    public static List parseJsonToList(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.e("parseJsonToList: " + e.getMessage());
            return null;
        }
    }

    /**
     * The value of a top-level field as text, "" when the JSON or the field is missing.
     */
    public static String getFieldValue(String json, String field) {
        try {
            // JSON that is not an object, or that fails to parse, ends in the catch below and
            // gives "".
            JsonElement value = new JsonParser().parse(json).getAsJsonObject().get(field);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            // Primitives come back unquoted, so {"a":5} gives "5"; objects and arrays come back as
            // JSON text, so {"a":{"b":1}} gives "{\"b\":1}".
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A copy of base with every non-null field of update written over it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T mergeObject(T base, T update) {
        if (base == null || update == null) {
            // If one side is null, the other is returned as it is.
            return base == null ? update : base;
        }
        JsonObject merged = GSON.toJsonTree(base).getAsJsonObject();
        // By default Gson leaves null fields out of the tree, so a null field in update never
        // erases base's value.
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(update).getAsJsonObject().entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        // The result is rebuilt as base's runtime class, so it is a new object and neither
        // argument is changed.
        return (T) GSON.fromJson(merged, base.getClass());
    }
}

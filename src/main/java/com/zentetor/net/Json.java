package com.zentetor.net;

import com.google.gson.Gson;

/** Reads a server reply into a bean; null when the text is null or not of that shape. */
public class Json {
    private static final Gson GSON = new Gson();

    public static <T> T toObject(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

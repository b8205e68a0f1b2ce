package com.prisario.music.util;

import java.util.HashMap;

/** Keeps objects by key while a screen is recreated. */
public final class ListCache {
    private static final HashMap<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }
}

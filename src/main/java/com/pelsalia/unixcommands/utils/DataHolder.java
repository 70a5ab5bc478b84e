/*
 * Keeps objects in memory under string keys so that screens can share them. get() lazily creates
 * one shared instance. Values come back as Object, and callers cast them.
 */
package com.pelsalia.unixcommands.utils;

import java.util.HashMap;

public class DataHolder {

    public static String DISPLAY_PAGES = "DISPLAY_PAGES";
    public static String ARTICLE_DISPLAY_PAGES = "ARTICLE_DISPLAY_PAGES";
    public static String SETTINGS = "SETTINGS";
    public static String URL = "URL";
    private static DataHolder instance = null;
    private int sync = 0;
    private HashMap<String, Object> largeData = new HashMap<String, Object>();

    /**
     * Synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized DataHolder get() {
        if (instance == null)
            instance = new DataHolder();

        return instance;
    }

    /**
     * Storing under an existing key replaces the value. The returned counter still goes up by one
     * on every call.
     */
    public int setLargeData(String key, Object data) {

        largeData.put(key, data);
        return ++sync;
    }

    /**
     * Returns null for a key that was never stored.
     */
    public Object getLargeData(String key) {
        return largeData.get(key);
    }

}

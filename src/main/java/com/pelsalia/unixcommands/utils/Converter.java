package com.pelsalia.unixcommands.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.Date;

/**
 * Base of the beans that are stored as JSON text. Dates are read and written by
 * GsonUTCDateAdapter.
 */
public class Converter {
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create();

    public String getJSON() {
        return gson.toJson(this);
    }

    /**
     * Returns an object of this one's class read from json, or null for text that does not parse.
     */
    public Object getObject(String json) {
        try {
            return gson.fromJson(json, getClass());
        } catch (JsonParseException e) {
            return null;
        }
    }
}

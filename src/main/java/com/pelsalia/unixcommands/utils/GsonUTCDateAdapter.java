/*
 * Gson serializer and deserializer pair for Date. It writes and reads text made of day name, day,
 * month name, year, time and zone. Serializing writes the time in UTC. Parsing takes the zone from
 * the text itself.
 */
package com.pelsalia.unixcommands.utils;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    String TAG = "GsonUTCDateAdapter";
    /**
     * Locale.ENGLISH keeps day and month names the same on every device, whatever its locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

    public GsonUTCDateAdapter() {
        // Fixing the formatter to UTC makes serialize emit the zone as UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(date));
    }


    // Falls back to the current date when the input cannot be parsed
    @Override
    public Date deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Date date;
        try {
            // Only ParseException is caught; any other exception from reading the element
            // propagates to Gson.
            Log.d(TAG, "deserialize input : " + jsonElement.getAsString());
            date = dateFormat.parse(jsonElement.getAsString());
        } catch (ParseException e) {
            Log.e(TAG, "deserialize exp : " + e.toString());
            date = new Date();
        }
        Log.d(TAG, "deserialize output : " + date);

        return date;
    }
}

/*
 * Stand-in for the Firebase Realtime Database client's reference: a path in the JSON tree of the
 * file that the system property firebase.database.file names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Reads the node later on the main thread, as the real client delivers it. A missing path
     * gives an empty snapshot; a missing or unreadable file gives onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node;
                try {
                    node = readTree();
                } catch (IOException | JsonParseException e) {
                    listener.onCancelled(new DatabaseError("Can't read the database file: " + e.getMessage()));
                    return;
                }
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                    }
                }
                listener.onDataChange(new DataSnapshot(getKey(), node));
            }
        });
    }

    static JsonElement readTree() throws IOException {
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        if (file == null) {
            throw new IOException("the system property " + FirebaseDatabase.FILE_PROPERTY + " is not set");
        }
        try (Reader reader = new FileReader(file)) {
            return JsonParser.parseReader(reader);
        }
    }
}

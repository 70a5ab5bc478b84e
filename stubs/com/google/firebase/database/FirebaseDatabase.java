/*
 * Stand-in for the Firebase Realtime Database client, which can't be had here. It has no network:
 * the system property firebase.database.file names a JSON file on this machine that holds the
 * whole tree, and each read walks that file.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The file is the only store, so there is nothing more to keep. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}

/*
 * Stand-in for Firebase Authentication, which can't be had here: a plain sign-in with no
 * accounts. Anonymous sign-in succeeds while the database stand-in's file (the system property
 * firebase.database.file) is set and readable, and fails otherwise.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public interface AuthStateListener {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        if (file == null || !new File(file).canRead()) {
            return Tasks.forException(new Exception("Sign-in failed: the database file " + file + " can't be read"));
        }
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}

// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a reference to the node at a
// path, '/' separating the levels.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the file now and delivers the node's content once, posted to the main thread. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Runnable delivery;
        try {
            String file = System.getProperty("database.file", "stubs/database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(node);
            delivery = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError(e.toString());
            delivery = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(delivery);
        return listener;
    }
}

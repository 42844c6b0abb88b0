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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    /** The listeners still added, with the path of the node each listens to. */
    private static final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    private static String file() {
        return System.getProperty("database.file", "stubs/database.json");
    }

    private static JSONObject read() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file())), StandardCharsets.UTF_8));
    }

    /** Delivers the node's content now, posted to the main thread, and again after each change. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(listener, path);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes the value (null removes the node) into the file, as another client of the database
     * would, then delivers the change to the listeners on this node, on a node above or below it.
     */
    public void setValue(Object value) throws IOException, JSONException {
        JSONObject root = read();
        JSONObject parent = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (parent.optJSONObject(keys[i]) == null) {
                parent.put(keys[i], new JSONObject());
            }
            parent = parent.getJSONObject(keys[i]);
        }
        parent.put(keys[keys.length - 1], value == null ? null : JSONObject.wrap(value));
        Files.write(Paths.get(file()), root.toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<ValueEventListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            if ((path + "/").startsWith(entry.getValue() + "/") || entry.getValue().startsWith(path + "/")) {
                deliver(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Reads the file now and posts the node's content, or the error, to the listener. */
    private static void deliver(final ValueEventListener listener, String path) {
        Runnable delivery;
        try {
            Object node = read();
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(node);
            delivery = new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(listener)) {
                        listener.onDataChange(snapshot);
                    }
                }
            };
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError(e.toString());
            delivery = new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(listener)) {
                        listener.onCancelled(error);
                    }
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}

// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): the content of one node.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in the database's key order: integer keys by value first, then the others. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    children.add(new DataSnapshot(array.opt(i)));
                }
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    Integer x = asInt(a), y = asInt(b);
                    if (x != null && y != null) return x.compareTo(y);
                    if (x != null || y != null) return x != null ? -1 : 1;
                    return a.compareTo(b);
                }
            });
            for (String key : keys) {
                children.add(new DataSnapshot(object.opt(key)));
            }
        }
        return children;
    }

    /** A new object of the class, each public field set from the child of the same name. */
    public <T> T getValue(Class<T> type) {
        try {
            // In this stub a node with no value still yields a new, empty object, unlike Firebase,
            // which returns null.
            T result = type.getConstructor().newInstance();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Field field : type.getFields()) {
                    if (object.has(field.getName())) {
                        Object child = object.get(field.getName());
                        // Here a child that is not a string is turned into text for a String
                        // field, while Firebase rejects such a value.
                        field.set(result, field.getType() == String.class ? String.valueOf(child) : child);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException("Can't convert the node to " + type.getName(), e);
        }
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

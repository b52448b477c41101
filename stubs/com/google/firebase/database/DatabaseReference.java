/*
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): reads the JSON file on a
 * background thread and delivers the child at its path on the main thread, with objects as
 * HashMap, arrays as ArrayList and whole numbers as Long, as Firebase does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    /**
     * In this stub the file is read once and the listener gets a single callback. Firebase's
     * listener instead stays attached and fires again on each later change until removed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object value = null;
                String failure = null;
                try (Reader reader = new InputStreamReader(new FileInputStream(file),
                        StandardCharsets.UTF_8)) {
                    JsonElement node = JsonParser.parseReader(reader);
                    for (String key : path.split("/")) {
                        node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                    }
                    value = toValue(node);
                } catch (Exception e) {
                    // Here a missing or unparsable file ends in onCancelled. Firebase reports
                    // cancellation for server refusals such as denied permission.
                    failure = "Cannot read the database file " + file + ": " + e;
                }
                final Object data = value;
                final String error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onDataChange(new DataSnapshot(data));
                        } else {
                            listener.onCancelled(new DatabaseError(error));
                        }
                    }
                });
            }
        }).start();
        return listener;
    }

    private static Object toValue(JsonElement node) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        if (node.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) node).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (node.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) node) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = (JsonPrimitive) node;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) ? (Object) primitive.getAsLong() : number;
        }
        return primitive.getAsString();
    }
}

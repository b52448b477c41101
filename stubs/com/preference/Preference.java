/*
 * Stand-in for PowerPreference's preference file (see PowerPreference): maps are kept as Gson
 * JSON under their key.
 */
package com.preference;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class Preference {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    Preference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putMap(String key, Map<?, ?> map) {
        preferences.edit().putString(key, gson.toJson(map)).apply();
    }

    /** The map stored under key, read as the given structure; an empty one if there is none. */
    public Map<?, ?> getMap(String key, MapStructure structure) {
        String json = preferences.getString(key, "{}");
        return gson.fromJson(json, TypeToken.getParameterized(structure.mapClass, structure.keyClass,
                structure.valueClass).getType());
    }
}

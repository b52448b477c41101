/*
 * Stand-in for the PowerPreference library, which no registry here serves: its default file is
 * the app's default SharedPreferences. init(Context) must run before getDefaultFile().
 */
package com.preference;

import android.content.Context;
import android.preference.PreferenceManager;

public class PowerPreference {
    private static Preference defaultFile;

    public static void init(Context context) {
        defaultFile = new Preference(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static Preference getDefaultFile() {
        if (defaultFile == null) {
            throw new IllegalStateException("PowerPreference.init(Context) has not run");
        }
        return defaultFile;
    }
}

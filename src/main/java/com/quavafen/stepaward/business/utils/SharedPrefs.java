/*
 * Static wrappers over one private preferences file. Each call looks the file up again through the
 * application context, so none of them may run before the application's onCreate has run.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.stepaward.application.StepGiftApplication;

public class SharedPrefs {

    /**
     * The tests write to the file under this name directly.
     */
    public static final String NAME = "step_award";

    private static SharedPreferences prefs() {
        return StepGiftApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

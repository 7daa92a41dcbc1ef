package com.fenlaza.tamil_kids_game;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application; keeps app-wide settings, such as the chosen font theme, in one preferences file.
 */
public class AppApplication extends Application {

    private static final String PREFS_NAME = "app_preferences";
    /**
     * Set in onCreate, which runs before any activity, so activities can call the static helpers
     * below.
     */
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    public static void preferencePutString(String key, String value) {
        // commit writes synchronously, so the value is stored before this returns; its boolean
        // result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public static String preferenceGetString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}

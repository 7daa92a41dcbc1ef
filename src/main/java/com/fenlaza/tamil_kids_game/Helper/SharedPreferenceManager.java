/*
 * Wraps one private SharedPreferences file in typed get and set calls. Each method that calls
 * connect() reopens the preferences, takes a fresh editor, does one read or put, then commits
 * synchronously through closeDB(). Every write is therefore on disk before the setter returns,
 * while reads commit an empty editor.
 */
package com.fenlaza.tamil_kids_game.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every getter and setter except getString and getLong calls connect() itself; those two use
 * whatever prefs an earlier connect() left, so calling them first on a fresh instance fails on
 * null.
 */
public class SharedPreferenceManager {

    /**
     * All keys share this single private preferences file.
     */
    private static final String PREFS_NAME = "pref_manager";
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Leaves context null, so connect() and every method that calls it need the Context
     * constructor instead.
     */
    public SharedPreferenceManager(){

    }

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces both prefs and editor, so an editor only ever carries the one put made
     * right after it.
     */
    public void connect() {

        prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    /**
     * Writes pending edits synchronously with commit().
     */
    public void closeDB() {
        editor.commit();
    }

    public void setInt(String key, int value) {
        connect();
        this.editor.putInt(key, value);

        closeDB();
    }

    public int getInt(String key) {
        connect();
        int pref_var = this.prefs.getInt(key, 0);
        closeDB();
        return pref_var;
    }

    /**
     * Defaults to -1 instead of 0, so a caller can tell a missing key from a stored 0.
     */
    public int getInt1(String key) {
        connect();
        int pref_var = this.prefs.getInt(key, -1);
        closeDB();
        return pref_var;
    }

    public void setBoolean(String key, boolean value) {
        connect();
        this.editor.putBoolean(key, value);
        closeDB();
    }

    public boolean getBoolean(String key) {
        connect();
        boolean prefs_boolean = this.prefs.getBoolean(key, false);
        closeDB();
        return prefs_boolean;
    }

    public int getVersion(String key) {
        connect();
        // Same int storage as getInt, but a missing key reads as 1.
        int pref_var = this.prefs.getInt(key, 1);
        closeDB();
        return pref_var;
    }

    public void setVersion(String key,int value) {
        connect();
        this.editor.putInt(key,value);
        closeDB();
    }

    public void setString(String key, String value) {
        connect();
        this.editor.putString(key, value);
        closeDB();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setLong(String key, long value) {
        connect();
        this.editor.putLong(key, value);
        closeDB();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }
}

/*
 * Points SQLiteAssetHelper at the prebuilt spelling_game_data.db packaged in the app's assets, at
 * version 1, so it is copied into place on first open.
 */
package com.fenlaza.tamil_kids_game.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHealper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "spelling_game_data.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHealper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}

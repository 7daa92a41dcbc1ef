/*
 * Shared gateway to the bundled GameData table. getInstance creates it once; callers must call
 * open() before any query, since each query uses the database field that open() fills, and close()
 * when done. Each list query walks a cursor from the first row to past the last, reading one
 * column per row, so a category with no rows yields an empty list rather than null.
 * gateQuestionCnt counts the same rows the per-category lists read.
 */
package com.fenlaza.tamil_kids_game.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHealper(context);
    }

    public static DatabaseAccess getInstance(Context context) {
        // The first Context passed builds the helper; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        // The helper opens the database, creating it on first use.
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Each holds only the last value read by its matching query; the returned lists carry the
     * results.
     */
    String category;
    String word;
    String image;

    public ArrayList<String> getCategory() {
        ArrayList<String> list = new ArrayList<>();
        // DISTINCT gives each category name once, however many rows share it.
        Cursor c = database.rawQuery("SELECT DISTINCT category FROM GameData", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            category = c.getString(c.getColumnIndex("category"));
            list.add(category);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public ArrayList<String> getWordsEnglish(String cat_name) {
        ArrayList<String> word_list = new ArrayList<>();
        // The category is bound as a ? argument rather than pasted into the SQL text.
        Cursor c = database.rawQuery("SELECT word_english FROM GameData WHERE category=?", new String[]{String.valueOf(cat_name)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            word = c.getString(c.getColumnIndex("word_english"));
            word_list.add(word);
            c.moveToNext();
        }
        c.close();
        return word_list;
    }

    public ArrayList<String> getWordsMarathi(String cat_name) {
        ArrayList<String> word_list = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT word_marathi FROM GameData WHERE category=?", new String[]{String.valueOf(cat_name)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            word = c.getString(c.getColumnIndex("word_marathi"));
            word_list.add(word);
            c.moveToNext();
        }
        c.close();
        return word_list;
    }

    public ArrayList<String> getImage(String cat_name) {
        ArrayList<String> word_list = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT image FROM GameData WHERE category=?", new String[]{String.valueOf(cat_name)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            image = c.getString(c.getColumnIndex("image"));
            word_list.add(image);
            c.moveToNext();
        }
        c.close();
        return word_list;
    }

    public int gateQuestionCnt(String cat_name) {
        Cursor c = database.rawQuery("SELECT * FROM GameData WHERE category=?", new String[]{String.valueOf(cat_name)});
        // getCount gives the number of matching rows, so a category with 10 rows returns 10.
        int cnt = c.getCount();
        c.close();
        return cnt;
    }

}

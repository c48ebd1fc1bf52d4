/*
 * Gives SQLiteOpenHelper a database name and a schema version, so the platform can open the file
 * and call onCreate when the file is new.
 */
package com.taldenia.transaltor.navigationdrawer.DBConnection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens Constants.DATABSE_NAME, creating its table of titles and descriptions when it is new.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context) {
        // The version is 1, and SQLiteOpenHelper calls onUpgrade only when a higher number is
        // passed here.
        super(context, Constants.DATABSE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Constants.CATEGORY_TABLE_NAME + " (Title TEXT, Description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

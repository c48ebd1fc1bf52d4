/*
 * Names the bundled SQLite database, its table and its folder. packageName is read from Global.me
 * when this class loads, so Global.me must be set first.
 */
package com.taldenia.transaltor.navigationdrawer.DBConnection;

import android.os.Environment;

import com.taldenia.transaltor.navigationdrawer.Global;

public class Constants {

    public static String packageName = Global.me.getPackageName();
    public static String DATABSE_NAME = "youga.db";
    public static String DATABASE_PATH = Environment.getDataDirectory() + "/data/" + packageName + "/databases/";
    public static String CATEGORY_TABLE_NAME = "yoga";
}

/*
 * Reads every row of the table named by Constants.CATEGORY_TABLE_NAME through DataBaseHelper and
 * turns each row into a DietModel holding its Title and Description columns.
 */
package com.taldenia.transaltor.navigationdrawer.DBConnection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WorkoutManager {

    private DataBaseHelper databaseHelper;
    private Context mContext;

    public WorkoutManager(Context context) {
        databaseHelper = new DataBaseHelper(context);
        mContext = context;
    }

    public List<DietModel> getYougaData() {

        // This stays null when no readable database is returned. Otherwise the list is created
        // before the loop, so an empty table yields an empty list rather than null.
        List<DietModel> categoryModel = null;

        String sqlStatement = "Select * from " + Constants.CATEGORY_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db != null) {
            Cursor c = db.rawQuery(sqlStatement, null);
            categoryModel = new ArrayList<DietModel>();
            if (c.moveToFirst()) {
                do {
                    DietModel model = new DietModel();
                    model.setTitle(c.getString(c.getColumnIndex("Title")));
                    model.setDescription(c.getString(c.getColumnIndex("Description")));
                    categoryModel.add(model);
                } while (c.moveToNext());
            }
            // The cursor and database are both closed before returning, so each call opens them
            // afresh.
            c.close();
            db.close();
        }

        return categoryModel;
    }
}

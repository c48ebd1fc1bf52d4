/*
 * Checks under Robolectric that getYougaData gives an empty list on a fresh database. It then
 * writes one row straight into the Constants.CATEGORY_TABLE_NAME table through a separate
 * DataBaseHelper and expects getYougaData to give that row back, with its Title and Description
 * columns mapped to the DietModel getters.
 */
package com.taldenia.transaltor.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.taldenia.transaltor.navigationdrawer.DBConnection.Constants;
import com.taldenia.transaltor.navigationdrawer.DBConnection.DataBaseHelper;
import com.taldenia.transaltor.navigationdrawer.DBConnection.DietModel;
import com.taldenia.transaltor.navigationdrawer.DBConnection.WorkoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkoutManagerTest {

    @Test
    public void readsTheRowsOfTheTable() {
        WorkoutManager manager = new WorkoutManager(RuntimeEnvironment.getApplication());
        assertTrue(manager.getYougaData().isEmpty());

        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("Title", "Lotus");
        row.put("Description", "Sit cross-legged");
        db.insert(Constants.CATEGORY_TABLE_NAME, null, row);
        db.close();

        // The manager created before the insert is read again here, so the test fails if
        // getYougaData keeps its first, empty result instead of querying the table anew.
        List<DietModel> rows = manager.getYougaData();
        assertEquals(1, rows.size());
        assertEquals("Lotus", rows.get(0).getTitle());
        assertEquals("Sit cross-legged", rows.get(0).getDescription());
    }
}

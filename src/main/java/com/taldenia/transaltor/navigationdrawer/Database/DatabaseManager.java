package com.taldenia.transaltor.navigationdrawer.Database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the translations in the app's greenDAO database and reads them back for the home screen.
 */
public class DatabaseManager {
    private static final String DATABASE_NAME = "translations.db";
    private static DatabaseManager instance;
    private final DaoSession daoSession;

    private DatabaseManager(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DATABASE_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Must run before getInstance, which returns null until then; calling it again opens a new
     * session with empty caches.
     */
    public static void init(Context context) {
        instance = new DatabaseManager(context);
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Stores the FromResult, then each ToResult added to it, linked by the id it was given.
     */
    public void insertTranslation(FromResult fromResult) {
        // Insert first: the id is set only once the row is written, and each ToResult needs it.
        daoSession.getFromResultDao().insert(fromResult);
        for (ToResult toResult : fromResult.getToResultList()) {
            toResult.setFromResultId(fromResult.getId());
            daoSession.getToResultDao().insert(toResult);
        }
    }

    /**
     * Every stored FromResult, newest first.
     */
    public List<Object> getAllResultTest() {
        // Ids come from AUTOINCREMENT, so descending id is reverse insertion order.
        return new ArrayList<Object>(daoSession.getFromResultDao().queryBuilder()
                .orderDesc(FromResultDao.Properties.Id)
                .list());
    }

    public void deleteTranslationResults(FromResult fromResult) {
        // Translations go first, in one transaction; the list is loaded from the database if it
        // has not been read yet.
        daoSession.getToResultDao().deleteInTx(fromResult.getToResultList());
        daoSession.getFromResultDao().delete(fromResult);
    }
}

/*
 * Ties the two greenDAO tables together under one schema version. createAllTables builds both
 * tables, and the constructor registers both DAO classes. Each newSession hands the registered
 * configurations to a new DaoSession, and OpenHelper calls createAllTables only for a new file.
 */
package com.taldenia.transaltor.navigationdrawer.Database;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the tables and hands out DaoSessions for one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        FromResultDao.createTable(db, ifNotExists);
        ToResultDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FromResultDao.class);
        registerDaoClass(ToResultDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes a DaoSession cache entities by key, so loading the same row twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is new.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database, so the tables cannot exist yet and IF NOT
            // EXISTS is not needed.
            createAllTables(db, false);
        }
    }
}

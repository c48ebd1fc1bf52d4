/*
 * Maps FromResult objects to rows of FROM_RESULT for greenDAO. bindValues writes an entity into an
 * insert or update statement, readEntity fills one from a cursor, and the key methods let greenDAO
 * tell new entities from stored ones. attachEntity gives each stored or loaded entity the session,
 * which FromResult needs to load its translations.
 */
package com.taldenia.transaltor.navigationdrawer.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FROM_RESULT". DaoConfig reads TABLENAME and Properties by reflection.
 */
public class FromResultDao extends AbstractDao<FromResult, Long> {

    public static final String TABLENAME = "FROM_RESULT";

    public static class Properties {
        /**
         * Each Property's ordinal is its column's position: readEntity adds it to the cursor
         * offset, and ordinal plus one is the statement index bindValues uses, e.g. Text is
         * ordinal 1 and index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property FontSize = new Property(2, int.class, "fontSize", false, "FONT_SIZE");
        public final static Property Synonyms = new Property(3, String.class, "synonyms", false, "SYNONYMS");
        public final static Property LanguageCode = new Property(4, String.class, "languageCode", false, "LANGUAGE_CODE");
    }

    private final DaoSession daoSession;

    public FromResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Columns are declared in the same order as Properties, so index and offset arithmetic in
        // bindValues and readEntity lines up.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FROM_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TEXT\" TEXT," +
                "\"FONT_SIZE\" INTEGER NOT NULL ," +
                "\"SYNONYMS\" TEXT," +
                "\"LANGUAGE_CODE\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FromResult entity) {
        // Clearing first leaves every skipped column NULL instead of a value left over from the
        // previous entity.
        stmt.clearBindings();
        // With no id bound, SQLite assigns the next AUTOINCREMENT key on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getText());
        // FONT_SIZE is NOT NULL and the field is a primitive int, so it is always bound, as 0 when
        // never set.
        stmt.bindLong(3, entity.getFontSize());
        bindString(stmt, 4, entity.getSynonyms());
        bindString(stmt, 5, entity.getLanguageCode());
    }

    /**
     * A null value is left unbound and so is written as NULL; ToResultDao reuses this helper.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FromResult entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void attachEntity(FromResult entity) {
        super.attachEntity(entity);
        // Without the session, getToResultList on a loaded entity would start with an empty list
        // instead of querying TO_RESULT.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected FromResult readEntity(Cursor cursor, int offset) {
        FromResult entity = new FromResult();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, FromResult entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFontSize(cursor.getInt(offset + 2));
        entity.setSynonyms(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLanguageCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(FromResult entity, long rowId) {
        // Copies the generated row id back, so insertTranslation can link the translations to it
        // right after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FromResult entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(FromResult entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps ToResult objects to rows of TO_RESULT for greenDAO, as FromResultDao does for its own
 * table. It adds the query that loads one parent's translations. Unlike FromResultDao, it keeps no
 * session and attaches none to entities, since ToResult has no session field.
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

import java.util.List;

/**
 * DAO for table "TO_RESULT"; FROM_RESULT_ID links each row to its FromResult.
 */
public class ToResultDao extends AbstractDao<ToResult, Long> {

    public static final String TABLENAME = "TO_RESULT";

    public static class Properties {
        /**
         * Ordinal n is the offset readEntity adds to the cursor position, and n+1 is the statement
         * index bindValues uses; FromResultId is a plain column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property LanguageCode = new Property(2, String.class, "languageCode", false, "LANGUAGE_CODE");
        public final static Property TranslationOrder = new Property(3, int.class, "translationOrder", false, "TRANSLATION_ORDER");
        public final static Property Synonyms = new Property(4, String.class, "synonyms", false, "SYNONYMS");
        public final static Property FromResultId = new Property(5, Long.class, "fromResultId", false, "FROM_RESULT_ID");
    }

    public ToResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // FROM_RESULT_ID has no REFERENCES clause, so the database itself does not tie rows to
        // FROM_RESULT; DatabaseManager deletes the children before the parent.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TO_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TEXT\" TEXT," +
                "\"LANGUAGE_CODE\" TEXT," +
                "\"TRANSLATION_ORDER\" INTEGER NOT NULL ," +
                "\"SYNONYMS\" TEXT," +
                "\"FROM_RESULT_ID\" INTEGER);");
    }

    /**
     * The translations of one FromResult, by translation order.
     */
    public List<ToResult> queryFromResultToResultList(Long fromResultId) {
        // FromResult.getToResultList calls this with its own id on first access. Ascending order
        // puts the lowest TRANSLATION_ORDER at index 0, e.g. order 0 before order 1.
        return queryBuilder()
                .where(Properties.FromResultId.eq(fromResultId))
                .orderAsc(Properties.TranslationOrder)
                .list();
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ToResult entity) {
        // Clearing leaves every skipped column NULL rather than a value from the previous row.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        FromResultDao.bindString(stmt, 2, entity.getText());
        FromResultDao.bindString(stmt, 3, entity.getLanguageCode());
        // TRANSLATION_ORDER is NOT NULL and the field is a primitive, so it is always bound, and
        // an unset order is stored as 0.
        stmt.bindLong(4, entity.getTranslationOrder());
        FromResultDao.bindString(stmt, 5, entity.getSynonyms());
        // A ToResult stored without a parent id keeps FROM_RESULT_ID NULL, and a query for a
        // stored parent's id never matches it.
        if (entity.getFromResultId() != null) {
            stmt.bindLong(6, entity.getFromResultId());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ToResult entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ToResult readEntity(Cursor cursor, int offset) {
        ToResult entity = new ToResult();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ToResult entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguageCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslationOrder(cursor.getInt(offset + 3));
        entity.setSynonyms(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read back null-aware, unlike TRANSLATION_ORDER, so an unlinked row keeps a null parent
        // id.
        entity.setFromResultId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(ToResult entity, long rowId) {
        // Writes the generated key into the entity, so the caller's object carries its new row id
        // after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ToResult entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(ToResult entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

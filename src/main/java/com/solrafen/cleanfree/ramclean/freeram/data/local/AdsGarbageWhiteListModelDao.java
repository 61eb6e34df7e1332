/*
 * Stores AdsGarbageWhiteListModel entities through greenDAO in a table that has only an
 * autoincrement _id. createTable and dropTable shape the schema. bindValues binds the id, if any,
 * into inserts. The readEntity pair reads the id back from a cursor at a given offset, and
 * updateKeyAfterInsert gives the entity the row id SQLite picked.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbageWhiteListModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADS_GARBAGE_WHITE_LIST_MODEL", in the form greenDAO's generator gives it.
 */
public class AdsGarbageWhiteListModelDao extends AbstractDao<AdsGarbageWhiteListModel, Long> {

    public static final String TABLENAME = "ADS_GARBAGE_WHITE_LIST_MODEL";

    /**
     * Properties of entity AdsGarbageWhiteListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, Long, property id, primary key, column _id. The cursor reads below use the
         * same position 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public AdsGarbageWhiteListModelDao(DaoConfig config) {
        super(config);
    }

    public AdsGarbageWhiteListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) executes CREATE TABLE IF NOT EXISTS
        // "ADS_GARBAGE_WHITE_LIST_MODEL" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT);.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADS_GARBAGE_WHITE_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADS_GARBAGE_WHITE_LIST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdsGarbageWhiteListModel entity) {
        // The statement object is reused between inserts, so its old parameters are cleared before
        // binding this entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdsGarbageWhiteListModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdsGarbageWhiteListModel readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity whose id is null when the column is NULL.
        AdsGarbageWhiteListModel entity = new AdsGarbageWhiteListModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdsGarbageWhiteListModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdsGarbageWhiteListModel entity, long rowId) {
        // Puts the row id into the entity and returns it as the key, so the entity now counts as
        // stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdsGarbageWhiteListModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdsGarbageWhiteListModel entity) {
        // True once the entity has an id, whether it was set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO set the key on the entity after an insert.
        return true;
    }

}

/*
 * Maps WhiteListVersion entities to the WHITE_LIST_VERSION table, which has only the autoincrement
 * _id key. greenDAO binds that id into prepared statements through bindValues, reads it back from
 * cursors through readEntity and readKey, and sets it on a newly inserted entity through
 * updateKeyAfterInsert. The static createTable and dropTable create and remove the table with
 * plain SQL.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.WhiteListVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WHITE_LIST_VERSION", in the form greenDAO's generator gives it.
 */
public class WhiteListVersionDao extends AbstractDao<WhiteListVersion, Long> {

    public static final String TABLENAME = "WHITE_LIST_VERSION";

    /**
     * Properties of entity WhiteListVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public WhiteListVersionDao(DaoConfig config) {
        super(config);
    }

    public WhiteListVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement a no-op when the table already exists; passing false
        // makes it fail in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_LIST_VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_LIST_VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteListVersion entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Binds the same single column as the DatabaseStatement overload, but on Android's
     * SQLiteStatement. Both must stay the same if columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteListVersion entity) {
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
    public WhiteListVersion readEntity(Cursor cursor, int offset) {
        WhiteListVersion entity = new WhiteListVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WhiteListVersion entity, int offset) {
        // Refills an existing entity instead of building a new one. A NULL _id sets the entity's
        // id to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(WhiteListVersion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WhiteListVersion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WhiteListVersion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }

}

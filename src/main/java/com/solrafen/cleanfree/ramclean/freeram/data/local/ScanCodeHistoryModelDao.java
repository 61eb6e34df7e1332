/*
 * Maps ScanCodeHistoryModel entities to four columns: the autoincrement _id, a non-null integer
 * TYPE, and the nullable text columns CONTENT and BARCODE_FORMAT. bindValues writes an entity into
 * a reused insert or update statement, readEntity builds or refills one from a cursor row, and
 * updateKeyAfterInsert copies the new row id back into the entity. Every method uses the same
 * column order as the Properties ordinals: bind index is ordinal + 1, and cursor column is offset
 * + ordinal.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCAN_CODE_HISTORY_MODEL", in the form greenDAO's generator gives it.
 */
public class ScanCodeHistoryModelDao extends AbstractDao<ScanCodeHistoryModel, Long> {

    public static final String TABLENAME = "SCAN_CODE_HISTORY_MODEL";

    /**
     * Properties of entity ScanCodeHistoryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * type is a primitive int, so the TYPE column is declared NOT NULL. It is always bound and
         * is read back with getInt and no null check.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property BarcodeFormat = new Property(3, String.class, "barcodeFormat", false, "BARCODE_FORMAT");
    }

    public ScanCodeHistoryModelDao(DaoConfig config) {
        super(config);
    }

    public ScanCodeHistoryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_CODE_HISTORY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"CONTENT\" TEXT ," + // 2: content
                "\"BARCODE_FORMAT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_CODE_HISTORY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanCodeHistoryModel entity) {
        // Clearing matters here. If one entity had content and the next has none, index 3 would
        // otherwise keep the old string; with the clear, a skipped null goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String barcodeFormat = entity.getBarcodeFormat();
        if (barcodeFormat != null) {
            stmt.bindString(4, barcodeFormat);
        }
    }

    /**
     * Binds the same columns as the overload above, but on Android's own SQLiteStatement instead
     * of greenDAO's DatabaseStatement. The two must stay in step whenever a column is added or
     * moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanCodeHistoryModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String barcodeFormat = entity.getBarcodeFormat();
        if (barcodeFormat != null) {
            stmt.bindString(4, barcodeFormat);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScanCodeHistoryModel readEntity(Cursor cursor, int offset) {
        // Reads by position, not by name. With offset 3, the id comes from cursor column 3, type
        // from 4, content from 5 and barcodeFormat from 6; a NULL in a text column becomes a null
        // field.
        ScanCodeHistoryModel entity = new ScanCodeHistoryModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // barcodeFormat
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScanCodeHistoryModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBarcodeFormat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Copies the row id SQLite assigned into the entity, so after an insert the caller's object
     * carries its key. The return value is the key greenDAO records for it.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScanCodeHistoryModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanCodeHistoryModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so unlike getKey it expects a non-null argument. An entity whose id
     * is still null, as before its first insert, reports false.
     */
    @Override
    public boolean hasKey(ScanCodeHistoryModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps TrashWhiteListInfo entities to four columns: the autoincrement _id, a PATH text column with
 * a UNIQUE constraint, a nullable NAME and a non-null integer TYPE. bindValues writes an entity
 * into a reused statement, readEntity builds or refills one from a cursor row, and
 * updateKeyAfterInsert gives the entity the row id SQLite assigned. The column order is fixed by
 * the Properties ordinals and must match in both the bind indices and the cursor offsets.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashWhiteListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRASH_WHITE_LIST_INFO", in the form greenDAO's generator gives it.
 */
public class TrashWhiteListInfoDao extends AbstractDao<TrashWhiteListInfo, Long> {

    public static final String TABLENAME = "TRASH_WHITE_LIST_INFO";

    /**
     * Properties of entity TrashWhiteListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PATH is UNIQUE in the table, so inserting a second row with a path already present fails
         * with a constraint error. SQLite still allows several rows with a NULL path.
         */
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public TrashWhiteListInfoDao(DaoConfig config) {
        super(config);
    }

    public TrashWhiteListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, this throws on a database that already has the table. The UNIQUE
        // on PATH also makes SQLite keep an index on that column.
        db.execSQL("CREATE TABLE " + constraint + "\"TRASH_WHITE_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT UNIQUE ," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRASH_WHITE_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrashWhiteListInfo entity) {
        // Cleared first because the statement is reused between entities. A null path or name is
        // skipped, and without this call the previous entity's string would stay bound at that
        // index instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Bind index 4 is for ordinal 3. The int type is always bound because TYPE is NOT NULL.
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrashWhiteListInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TrashWhiteListInfo readEntity(Cursor cursor, int offset) {
        // Each field is read by position. A row with id 12, path NULL, name "logs" and type 2,
        // read at offset 0, gives an entity with id 12, a null path, name "logs" and type 2. type
        // needs no null check because its column is NOT NULL.
        TrashWhiteListInfo entity = new TrashWhiteListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrashWhiteListInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrashWhiteListInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrashWhiteListInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrashWhiteListInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

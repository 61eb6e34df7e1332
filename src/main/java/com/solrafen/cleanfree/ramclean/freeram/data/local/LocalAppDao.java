/*
 * Maps LocalApp entities to a greenDAO table; each row holds a package name as key plus one
 * boolean flag. The boolean has no SQLite type of its own, so bindValues stores it as 1 or 0 in an
 * INTEGER column, and readEntity turns any non-zero value back into true. The caller supplies the
 * package name, so inserts generate no key and updateKeyAfterInsert just returns the existing one.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.LocalApp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_APP", in the form greenDAO's generator gives it.
 */
public class LocalAppDao extends AbstractDao<LocalApp, String> {

    public static final String TABLENAME = "LOCAL_APP";

    /**
     * Properties of entity LocalApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
        /**
         * boolean.class makes the column NOT NULL, and the value is always bound.
         */
        public final static Property IsSetUnLock = new Property(1, boolean.class, "isSetUnLock", false, "IS_SET_UN_LOCK");
    }

    public LocalAppDao(DaoConfig config) {
        super(config);
    }

    public LocalAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_SET_UN_LOCK is INTEGER NOT NULL with no default, so every insert must bind parameter
        // 2, and bindValues always does.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_APP\" (" + //
                "\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: packageName
                "\"IS_SET_UN_LOCK\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_APP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalApp entity) {
        stmt.clearBindings();
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(2, entity.getIsSetUnLock() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalApp entity) {
        stmt.clearBindings();
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        stmt.bindLong(2, entity.getIsSetUnLock() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LocalApp readEntity(Cursor cursor, int offset) {
        // The flag is read with getShort and compared to 0, so a stored 1 becomes true and a
        // stored 0 becomes false.
        LocalApp entity = new LocalApp( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // packageName
            cursor.getShort(offset + 1) != 0 // isSetUnLock
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalApp entity, int offset) {
        entity.setPackageName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsSetUnLock(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(LocalApp entity, long rowId) {
        // rowId is ignored because the key is the package name already held by the entity.
        return entity.getPackageName();
    }

    @Override
    public String getKey(LocalApp entity) {
        if (entity != null) {
            return entity.getPackageName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalApp entity) {
        // A non-null package name makes save() issue an update instead of an insert; the entity
        // must be non-null.
        return entity.getPackageName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

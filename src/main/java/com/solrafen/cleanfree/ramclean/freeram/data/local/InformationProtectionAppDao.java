/*
 * Maps InformationProtectionApp entities to a table keyed by package name, with an optional app
 * name, for greenDAO's AbstractDao. The key is a string the caller supplies, so nothing is
 * generated on insert and updateKeyAfterInsert only echoes the package name back. bindValues
 * writes the two fields as parameters 1 and 2, and readKey and both readEntity forms read them at
 * cursor offset + 0 and offset + 1. That order must match the column order in createTable.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionApp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFORMATION_PROTECTION_APP", in the form greenDAO's generator gives it.
 */
public class InformationProtectionAppDao extends AbstractDao<InformationProtectionApp, String> {

    public static final String TABLENAME = "INFORMATION_PROTECTION_APP";

    /**
     * Properties of entity InformationProtectionApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the primary key column; because it holds a string the DAO's key type is String,
         * and identity lookups use this value.
         */
        public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
    }

    public InformationProtectionAppDao(DaoConfig config) {
        super(config);
    }

    public InformationProtectionAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PACKAGE_NAME is TEXT PRIMARY KEY NOT NULL, so each package can appear only once and a
        // row cannot be stored without one.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION_PROTECTION_APP\" (" + //
                "\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: packageName
                "\"APP_NAME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION_PROTECTION_APP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InformationProtectionApp entity) {
        stmt.clearBindings();
        String packageName = entity.getPackageName();
        // A null package name leaves parameter 1 unbound, which is NULL after clearBindings, and
        // the NOT NULL key column rejects it.
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        String appName = entity.getAppName();
        // APP_NAME is nullable, so a null name is stored as NULL and read back as null.
        if (appName != null) {
            stmt.bindString(2, appName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InformationProtectionApp entity) {
        stmt.clearBindings();
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so greenDAO can check its identity scope before building a
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public InformationProtectionApp readEntity(Cursor cursor, int offset) {
        InformationProtectionApp entity = new InformationProtectionApp( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // packageName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // appName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InformationProtectionApp entity, int offset) {
        entity.setPackageName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(InformationProtectionApp entity, long rowId) {
        // The rowId that SQLite reports is ignored because it is not the key; the entity already
        // holds its key.
        return entity.getPackageName();
    }

    @Override
    public String getKey(InformationProtectionApp entity) {
        if (entity != null) {
            return entity.getPackageName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InformationProtectionApp entity) {
        // For save(), a non-null package name leads to an update rather than an insert; the entity
        // itself must be non-null, since it is dereferenced without a check.
        return entity.getPackageName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

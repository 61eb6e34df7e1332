/*
 * Maps GameModel objects to a SQLite table keyed by package name text, with an app name, an open
 * time and an icon blob, through greenDAO's AbstractDao. Unlike the integer-keyed DAOs, the key
 * comes from the object itself: SQLite assigns nothing, and updateKeyAfterInsert just returns the
 * package name. bindValues writes the four fields at statement indexes 1 to 4, and readKey and
 * readEntity read them from cursor positions offset+0 to offset+3.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_MODEL", in the form greenDAO's generator gives it.
 */
public class GameModelDao extends AbstractDao<GameModel, String> {

    public static final String TABLENAME = "GAME_MODEL";

    /**
     * Properties of entity GameModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor positions added to offset and, plus one, the bind
         * indexes; e.g. with offset 2 the package name is column 2 and the icon column 5.
         */
        public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property OpenTime = new Property(2, long.class, "openTime", false, "OPEN_TIME");
        public final static Property Icon = new Property(3, byte[].class, "icon", false, "ICON");
    }

    public GameModelDao(DaoConfig config) {
        super(config);
    }

    public GameModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PACKAGE_NAME is a TEXT PRIMARY KEY NOT NULL, so each package has at most one row and a
        // row without a package name is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_MODEL\" (" + //
                "\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: packageName
                "\"APP_NAME\" TEXT ," + // 1: appName
                "\"OPEN_TIME\" INTEGER NOT NULL ," + // 2: openTime
                "\"ICON\" BLOB);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameModel entity) {
        stmt.clearBindings();
        String packageName = entity.getPackageName();
        // A null package name leaves index 1 NULL, which the NOT NULL key column refuses, so the
        // insert fails for such an entity.
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
        // openTime is a primitive long, so it is always bound and the NOT NULL OPEN_TIME column
        // always gets a value.
        stmt.bindLong(3, entity.getOpenTime());
        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(4, icon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameModel entity) {
        stmt.clearBindings();
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(1, packageName);
        }
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
        stmt.bindLong(3, entity.getOpenTime());
        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(4, icon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from position offset+0, matching the String key type of this
        // DAO.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GameModel readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading; OPEN_TIME is read directly
        // since it is NOT NULL.
        GameModel entity = new GameModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // packageName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
            cursor.getLong(offset + 2), // openTime
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3) // icon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameModel entity, int offset) {
        entity.setPackageName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenTime(cursor.getLong(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(GameModel entity, long rowId) {
        // rowId is ignored because the key is the package name the entity already carries;
        // returning it lets AbstractDao track the object under that name.
        return entity.getPackageName();
    }

    @Override
    public String getKey(GameModel entity) {
        if (entity != null) {
            return entity.getPackageName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameModel entity) {
        // entity must be non-null; any non-null package name counts as a key.
        return entity.getPackageName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps InformationProtectionNotification records to a table with an autoincrement "_id" key, for
 * greenDAO's AbstractDao; each record holds a package name, a title, content and a time value.
 * bindValues moves data from the entity getters into statement parameters 1 to 5, and readEntity
 * moves it back from cursor columns offset + 0 to offset + 4. The ordinals in Properties, the
 * CREATE TABLE column order and these indexes must stay in step. After an insert,
 * updateKeyAfterInsert stores the generated id on the entity, and hasKey and getKey later report
 * that id.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionNotification;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFORMATION_PROTECTION_NOTIFICATION", in the form greenDAO's generator gives it.
 */
public class InformationProtectionNotificationDao extends AbstractDao<InformationProtectionNotification, Long> {

    public static final String TABLENAME = "INFORMATION_PROTECTION_NOTIFICATION";

    /**
     * Properties of entity InformationProtectionNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * The type is primitive long, so the column is NOT NULL and the value is always bound and
         * read without a null check.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public InformationProtectionNotificationDao(DaoConfig config) {
        super(config);
    }

    public InformationProtectionNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TIME is NOT NULL; the three text columns accept NULL, which matches the null checks
        // in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION_PROTECTION_NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION_PROTECTION_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InformationProtectionNotification entity) {
        // Clearing first makes every skipped null field bind as NULL, rather than keeping a value
        // left over from the previous entity on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id binds NULL, so SQLite generates the key; a non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // Bound unconditionally, because getTime returns a primitive and the column forbids NULL.
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InformationProtectionNotification entity) {
        // Binds exactly as the DatabaseStatement overload does, but for greenDAO's raw
        // SQLiteStatement path; the two must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InformationProtectionNotification readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the cursor column order id, packageName, title,
        // content, time; the TIME column needs no isNull check because it cannot hold NULL.
        InformationProtectionNotification entity = new InformationProtectionNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InformationProtectionNotification entity, int offset) {
        // Refreshes an existing instance in place, which greenDAO allows because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(InformationProtectionNotification entity, long rowId) {
        // For example, an insert into a table whose highest id so far is 41 yields rowId 42, which
        // becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InformationProtectionNotification entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InformationProtectionNotification entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

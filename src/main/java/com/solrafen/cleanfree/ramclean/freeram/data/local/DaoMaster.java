/*
 * Ties the app's greenDAO DAO classes into one schema. createAllTables and dropAllTables call each
 * DAO's static createTable or dropTable in one fixed order, and the constructor registers every
 * DAO class so AbstractDaoMaster builds a DaoConfig for each into daoConfigMap. newSession hands
 * that map and the database to a DaoSession, which is how callers reach the DAOs. OpenHelper opens
 * the database file at SCHEMA_VERSION and creates all tables when the file is new; a DaoMaster is
 * then built over the database it opens.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema, in the form greenDAO's generator gives it:
 * knows all DAO classes and makes the sessions; OpenHelper creates every table.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper, so the schema version a DaoMaster
     * expects and the version recorded in the database file are the same number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true skips tables that already exist, false makes the first existing table
        // fail the call; tables created before a failure stay in place.
        AdsGarbageModelDao.createTable(db, ifNotExists);
        AdsGarbagePathWhiteListModelDao.createTable(db, ifNotExists);
        AdsGarbagePathWhiteListVersionDao.createTable(db, ifNotExists);
        AdsGarbageVersionDao.createTable(db, ifNotExists);
        AdsGarbageWhiteListModelDao.createTable(db, ifNotExists);
        AdsGarbageWhiteListVersionDao.createTable(db, ifNotExists);
        AppCacheModelDao.createTable(db, ifNotExists);
        AppCacheNewModelDao.createTable(db, ifNotExists);
        AppCacheVersionDao.createTable(db, ifNotExists);
        AppWhiteListModelDao.createTable(db, ifNotExists);
        AppWhiteListVersionDao.createTable(db, ifNotExists);
        GameModelDao.createTable(db, ifNotExists);
        HotAppDao.createTable(db, ifNotExists);
        InformationProtectionAppDao.createTable(db, ifNotExists);
        InformationProtectionNotificationDao.createTable(db, ifNotExists);
        LocalAppDao.createTable(db, ifNotExists);
        MulteLanguageConfigDao.createTable(db, ifNotExists);
        NotInterceptNotificationModelDao.createTable(db, ifNotExists);
        NotificationCleanAppDao.createTable(db, ifNotExists);
        NotificationCleanKeyDao.createTable(db, ifNotExists);
        NotificationInfoDao.createTable(db, ifNotExists);
        ScanCodeHistoryModelDao.createTable(db, ifNotExists);
        SceneDao.createTable(db, ifNotExists);
        TrashWhiteListInfoDao.createTable(db, ifNotExists);
        WhiteListModelDao.createTable(db, ifNotExists);
        WhiteListVersionDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops the same tables createAllTables creates, each with the same ifExists rule as its
        // DAO's dropTable.
        AdsGarbageModelDao.dropTable(db, ifExists);
        AdsGarbagePathWhiteListModelDao.dropTable(db, ifExists);
        AdsGarbagePathWhiteListVersionDao.dropTable(db, ifExists);
        AdsGarbageVersionDao.dropTable(db, ifExists);
        AdsGarbageWhiteListModelDao.dropTable(db, ifExists);
        AdsGarbageWhiteListVersionDao.dropTable(db, ifExists);
        AppCacheModelDao.dropTable(db, ifExists);
        AppCacheNewModelDao.dropTable(db, ifExists);
        AppCacheVersionDao.dropTable(db, ifExists);
        AppWhiteListModelDao.dropTable(db, ifExists);
        AppWhiteListVersionDao.dropTable(db, ifExists);
        GameModelDao.dropTable(db, ifExists);
        HotAppDao.dropTable(db, ifExists);
        InformationProtectionAppDao.dropTable(db, ifExists);
        InformationProtectionNotificationDao.dropTable(db, ifExists);
        LocalAppDao.dropTable(db, ifExists);
        MulteLanguageConfigDao.dropTable(db, ifExists);
        NotInterceptNotificationModelDao.dropTable(db, ifExists);
        NotificationCleanAppDao.dropTable(db, ifExists);
        NotificationCleanKeyDao.dropTable(db, ifExists);
        NotificationInfoDao.dropTable(db, ifExists);
        ScanCodeHistoryModelDao.dropTable(db, ifExists);
        SceneDao.dropTable(db, ifExists);
        TrashWhiteListInfoDao.dropTable(db, ifExists);
        WhiteListModelDao.dropTable(db, ifExists);
        WhiteListVersionDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call builds a DaoConfig for that DAO class and stores it in
        // daoConfigMap; a DAO class left out here has no config, so sessions cannot create its
        // DAO.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdsGarbageModelDao.class);
        registerDaoClass(AdsGarbagePathWhiteListModelDao.class);
        registerDaoClass(AdsGarbagePathWhiteListVersionDao.class);
        registerDaoClass(AdsGarbageVersionDao.class);
        registerDaoClass(AdsGarbageWhiteListModelDao.class);
        registerDaoClass(AdsGarbageWhiteListVersionDao.class);
        registerDaoClass(AppCacheModelDao.class);
        registerDaoClass(AppCacheNewModelDao.class);
        registerDaoClass(AppCacheVersionDao.class);
        registerDaoClass(AppWhiteListModelDao.class);
        registerDaoClass(AppWhiteListVersionDao.class);
        registerDaoClass(GameModelDao.class);
        registerDaoClass(HotAppDao.class);
        registerDaoClass(InformationProtectionAppDao.class);
        registerDaoClass(InformationProtectionNotificationDao.class);
        registerDaoClass(LocalAppDao.class);
        registerDaoClass(MulteLanguageConfigDao.class);
        registerDaoClass(NotInterceptNotificationModelDao.class);
        registerDaoClass(NotificationCleanAppDao.class);
        registerDaoClass(NotificationCleanKeyDao.class);
        registerDaoClass(NotificationInfoDao.class);
        registerDaoClass(ScanCodeHistoryModelDao.class);
        registerDaoClass(SceneDao.class);
        registerDaoClass(TrashWhiteListInfoDao.class);
        registerDaoClass(WhiteListModelDao.class);
        registerDaoClass(WhiteListVersionDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session keeps loaded entities per session, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, e.g. IdentityScopeType.None so every load
        // builds a fresh object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database file; a new file gets all tables. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a database that has no tables yet, so false is used; tables
            // added later reach existing files only when the version changes.
            createAllTables(db, false);
        }
    }
}

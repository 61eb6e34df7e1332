/*
 * Builds and holds one greenDAO data-access object for each of twenty-six entity classes, all
 * sharing the single Database handed to the constructor. The constructor runs in three fixed
 * phases. First it copies each entity's DaoConfig from the supplied map and gives the copy an
 * identity scope of the requested type. Then it builds each DAO from its copy and this session,
 * and finally it registers each DAO under its entity class with the base AbstractDaoSession.
 * Callers then reach a table either through the typed getters or through the base class's generic
 * entity-class methods, which look up the registered DAO. clear() empties every config's identity
 * scope at once, so cached entity objects of all tables are dropped together while the database
 * rows stay as they are.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local;

import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbageModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbagePathWhiteListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbagePathWhiteListVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbageVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbageWhiteListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AdsGarbageWhiteListVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppCacheModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppCacheNewModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppCacheVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppWhiteListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppWhiteListVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.HotApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionNotification;
import com.solrafen.cleanfree.ramclean.freeram.data.model.LocalApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.MulteLanguageConfig;
import com.solrafen.cleanfree.ramclean.freeram.data.model.NotInterceptNotificationModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.NotificationCleanApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.NotificationCleanKey;
import com.solrafen.cleanfree.ramclean.freeram.data.model.NotificationInfo;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.Scene;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashWhiteListInfo;
import com.solrafen.cleanfree.ramclean.freeram.data.model.WhiteListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.WhiteListVersion;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of all entities and their identity scopes.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the entity configs; each carries its table's metadata and, after
     * initIdentityScope, this session's cache of loaded entities. clear() reaches the caches only
     * through these fields, so every config created in the constructor must also be listed there
     * or its cache will survive a clear.
     */
    private final DaoConfig adsGarbageModelDaoConfig;
    private final DaoConfig adsGarbagePathWhiteListModelDaoConfig;
    private final DaoConfig adsGarbagePathWhiteListVersionDaoConfig;
    private final DaoConfig adsGarbageVersionDaoConfig;
    private final DaoConfig adsGarbageWhiteListModelDaoConfig;
    private final DaoConfig adsGarbageWhiteListVersionDaoConfig;
    private final DaoConfig appCacheModelDaoConfig;
    private final DaoConfig appCacheNewModelDaoConfig;
    private final DaoConfig appCacheVersionDaoConfig;
    private final DaoConfig appWhiteListModelDaoConfig;
    private final DaoConfig appWhiteListVersionDaoConfig;
    private final DaoConfig gameModelDaoConfig;
    private final DaoConfig hotAppDaoConfig;
    private final DaoConfig informationProtectionAppDaoConfig;
    private final DaoConfig informationProtectionNotificationDaoConfig;
    private final DaoConfig localAppDaoConfig;
    private final DaoConfig multeLanguageConfigDaoConfig;
    private final DaoConfig notInterceptNotificationModelDaoConfig;
    private final DaoConfig notificationCleanAppDaoConfig;
    private final DaoConfig notificationCleanKeyDaoConfig;
    private final DaoConfig notificationInfoDaoConfig;
    private final DaoConfig scanCodeHistoryModelDaoConfig;
    private final DaoConfig sceneDaoConfig;
    private final DaoConfig trashWhiteListInfoDaoConfig;
    private final DaoConfig whiteListModelDaoConfig;
    private final DaoConfig whiteListVersionDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and never replaced, so every getter
     * returns the same instance for the life of the session and all of them work through the
     * Database passed to super.
     */
    private final AdsGarbageModelDao adsGarbageModelDao;
    private final AdsGarbagePathWhiteListModelDao adsGarbagePathWhiteListModelDao;
    private final AdsGarbagePathWhiteListVersionDao adsGarbagePathWhiteListVersionDao;
    private final AdsGarbageVersionDao adsGarbageVersionDao;
    private final AdsGarbageWhiteListModelDao adsGarbageWhiteListModelDao;
    private final AdsGarbageWhiteListVersionDao adsGarbageWhiteListVersionDao;
    private final AppCacheModelDao appCacheModelDao;
    private final AppCacheNewModelDao appCacheNewModelDao;
    private final AppCacheVersionDao appCacheVersionDao;
    private final AppWhiteListModelDao appWhiteListModelDao;
    private final AppWhiteListVersionDao appWhiteListVersionDao;
    private final GameModelDao gameModelDao;
    private final HotAppDao hotAppDao;
    private final InformationProtectionAppDao informationProtectionAppDao;
    private final InformationProtectionNotificationDao informationProtectionNotificationDao;
    private final LocalAppDao localAppDao;
    private final MulteLanguageConfigDao multeLanguageConfigDao;
    private final NotInterceptNotificationModelDao notInterceptNotificationModelDao;
    private final NotificationCleanAppDao notificationCleanAppDao;
    private final NotificationCleanKeyDao notificationCleanKeyDao;
    private final NotificationInfoDao notificationInfoDao;
    private final ScanCodeHistoryModelDao scanCodeHistoryModelDao;
    private final SceneDao sceneDao;
    private final TrashWhiteListInfoDao trashWhiteListInfoDao;
    private final WhiteListModelDao whiteListModelDao;
    private final WhiteListVersionDao whiteListVersionDao;

    /**
     * daoConfigMap must hold an entry for every one of the twenty-six DAO classes: Map.get returns
     * null for a missing key, and the chained clone() then throws NullPointerException before the
     * session exists. type decides caching for all tables at once: IdentityScopeType.None leaves
     * the configs without a scope, while Session gives each config its own cache.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession before anything else, because the DAOs built
        // below receive this session and work against the database it holds.
        super(db);

        // Cloning before initIdentityScope attaches the scope to this session's copy only; the
        // DaoConfig in daoConfigMap stays untouched and can serve to build another session with
        // its own separate cache.
        adsGarbageModelDaoConfig = daoConfigMap.get(AdsGarbageModelDao.class).clone();
        // Must run before the matching DAO is constructed, since a greenDAO DAO reads the identity
        // scope from its config when it is created; reversing the order would leave the DAO
        // without this session's cache. With the Session type the scope is keyed by the entity's
        // primary key, so loading the same row twice in this session yields the same Java object.
        adsGarbageModelDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for every entity; their order among entities does
        // not matter, only that each pair finishes before the DAO phase below begins.
        adsGarbagePathWhiteListModelDaoConfig = daoConfigMap.get(AdsGarbagePathWhiteListModelDao.class).clone();
        adsGarbagePathWhiteListModelDaoConfig.initIdentityScope(type);

        adsGarbagePathWhiteListVersionDaoConfig = daoConfigMap.get(AdsGarbagePathWhiteListVersionDao.class).clone();
        adsGarbagePathWhiteListVersionDaoConfig.initIdentityScope(type);

        adsGarbageVersionDaoConfig = daoConfigMap.get(AdsGarbageVersionDao.class).clone();
        adsGarbageVersionDaoConfig.initIdentityScope(type);

        adsGarbageWhiteListModelDaoConfig = daoConfigMap.get(AdsGarbageWhiteListModelDao.class).clone();
        adsGarbageWhiteListModelDaoConfig.initIdentityScope(type);

        adsGarbageWhiteListVersionDaoConfig = daoConfigMap.get(AdsGarbageWhiteListVersionDao.class).clone();
        adsGarbageWhiteListVersionDaoConfig.initIdentityScope(type);

        appCacheModelDaoConfig = daoConfigMap.get(AppCacheModelDao.class).clone();
        appCacheModelDaoConfig.initIdentityScope(type);

        appCacheNewModelDaoConfig = daoConfigMap.get(AppCacheNewModelDao.class).clone();
        appCacheNewModelDaoConfig.initIdentityScope(type);

        appCacheVersionDaoConfig = daoConfigMap.get(AppCacheVersionDao.class).clone();
        appCacheVersionDaoConfig.initIdentityScope(type);

        appWhiteListModelDaoConfig = daoConfigMap.get(AppWhiteListModelDao.class).clone();
        appWhiteListModelDaoConfig.initIdentityScope(type);

        appWhiteListVersionDaoConfig = daoConfigMap.get(AppWhiteListVersionDao.class).clone();
        appWhiteListVersionDaoConfig.initIdentityScope(type);

        gameModelDaoConfig = daoConfigMap.get(GameModelDao.class).clone();
        gameModelDaoConfig.initIdentityScope(type);

        hotAppDaoConfig = daoConfigMap.get(HotAppDao.class).clone();
        hotAppDaoConfig.initIdentityScope(type);

        informationProtectionAppDaoConfig = daoConfigMap.get(InformationProtectionAppDao.class).clone();
        informationProtectionAppDaoConfig.initIdentityScope(type);

        informationProtectionNotificationDaoConfig = daoConfigMap.get(InformationProtectionNotificationDao.class).clone();
        informationProtectionNotificationDaoConfig.initIdentityScope(type);

        localAppDaoConfig = daoConfigMap.get(LocalAppDao.class).clone();
        localAppDaoConfig.initIdentityScope(type);

        multeLanguageConfigDaoConfig = daoConfigMap.get(MulteLanguageConfigDao.class).clone();
        multeLanguageConfigDaoConfig.initIdentityScope(type);

        notInterceptNotificationModelDaoConfig = daoConfigMap.get(NotInterceptNotificationModelDao.class).clone();
        notInterceptNotificationModelDaoConfig.initIdentityScope(type);

        notificationCleanAppDaoConfig = daoConfigMap.get(NotificationCleanAppDao.class).clone();
        notificationCleanAppDaoConfig.initIdentityScope(type);

        notificationCleanKeyDaoConfig = daoConfigMap.get(NotificationCleanKeyDao.class).clone();
        notificationCleanKeyDaoConfig.initIdentityScope(type);

        notificationInfoDaoConfig = daoConfigMap.get(NotificationInfoDao.class).clone();
        notificationInfoDaoConfig.initIdentityScope(type);

        scanCodeHistoryModelDaoConfig = daoConfigMap.get(ScanCodeHistoryModelDao.class).clone();
        scanCodeHistoryModelDaoConfig.initIdentityScope(type);

        sceneDaoConfig = daoConfigMap.get(SceneDao.class).clone();
        sceneDaoConfig.initIdentityScope(type);

        trashWhiteListInfoDaoConfig = daoConfigMap.get(TrashWhiteListInfoDao.class).clone();
        trashWhiteListInfoDaoConfig.initIdentityScope(type);

        whiteListModelDaoConfig = daoConfigMap.get(WhiteListModelDao.class).clone();
        whiteListModelDaoConfig.initIdentityScope(type);

        whiteListVersionDaoConfig = daoConfigMap.get(WhiteListVersionDao.class).clone();
        whiteListVersionDaoConfig.initIdentityScope(type);

        // Each DAO receives its own config copy, which binds it to that table's metadata and
        // cache, together with this session, so all DAOs share one database and one session.
        adsGarbageModelDao = new AdsGarbageModelDao(adsGarbageModelDaoConfig, this);
        adsGarbagePathWhiteListModelDao = new AdsGarbagePathWhiteListModelDao(adsGarbagePathWhiteListModelDaoConfig, this);
        adsGarbagePathWhiteListVersionDao = new AdsGarbagePathWhiteListVersionDao(adsGarbagePathWhiteListVersionDaoConfig, this);
        adsGarbageVersionDao = new AdsGarbageVersionDao(adsGarbageVersionDaoConfig, this);
        adsGarbageWhiteListModelDao = new AdsGarbageWhiteListModelDao(adsGarbageWhiteListModelDaoConfig, this);
        adsGarbageWhiteListVersionDao = new AdsGarbageWhiteListVersionDao(adsGarbageWhiteListVersionDaoConfig, this);
        appCacheModelDao = new AppCacheModelDao(appCacheModelDaoConfig, this);
        appCacheNewModelDao = new AppCacheNewModelDao(appCacheNewModelDaoConfig, this);
        appCacheVersionDao = new AppCacheVersionDao(appCacheVersionDaoConfig, this);
        appWhiteListModelDao = new AppWhiteListModelDao(appWhiteListModelDaoConfig, this);
        appWhiteListVersionDao = new AppWhiteListVersionDao(appWhiteListVersionDaoConfig, this);
        gameModelDao = new GameModelDao(gameModelDaoConfig, this);
        hotAppDao = new HotAppDao(hotAppDaoConfig, this);
        informationProtectionAppDao = new InformationProtectionAppDao(informationProtectionAppDaoConfig, this);
        informationProtectionNotificationDao = new InformationProtectionNotificationDao(informationProtectionNotificationDaoConfig, this);
        localAppDao = new LocalAppDao(localAppDaoConfig, this);
        multeLanguageConfigDao = new MulteLanguageConfigDao(multeLanguageConfigDaoConfig, this);
        notInterceptNotificationModelDao = new NotInterceptNotificationModelDao(notInterceptNotificationModelDaoConfig, this);
        notificationCleanAppDao = new NotificationCleanAppDao(notificationCleanAppDaoConfig, this);
        notificationCleanKeyDao = new NotificationCleanKeyDao(notificationCleanKeyDaoConfig, this);
        notificationInfoDao = new NotificationInfoDao(notificationInfoDaoConfig, this);
        scanCodeHistoryModelDao = new ScanCodeHistoryModelDao(scanCodeHistoryModelDaoConfig, this);
        sceneDao = new SceneDao(sceneDaoConfig, this);
        trashWhiteListInfoDao = new TrashWhiteListInfoDao(trashWhiteListInfoDaoConfig, this);
        whiteListModelDao = new WhiteListModelDao(whiteListModelDaoConfig, this);
        whiteListVersionDao = new WhiteListVersionDao(whiteListVersionDaoConfig, this);

        // registerDao records the entity class to DAO mapping inside AbstractDaoSession; the base
        // class's generic methods such as insert(entity) or load(Class, key) find the DAO through
        // this mapping, and for a class left unregistered they throw greenDAO's DaoException,
        // leaving only the typed getter as a way in.
        registerDao(AdsGarbageModel.class, adsGarbageModelDao);
        registerDao(AdsGarbagePathWhiteListModel.class, adsGarbagePathWhiteListModelDao);
        registerDao(AdsGarbagePathWhiteListVersion.class, adsGarbagePathWhiteListVersionDao);
        registerDao(AdsGarbageVersion.class, adsGarbageVersionDao);
        registerDao(AdsGarbageWhiteListModel.class, adsGarbageWhiteListModelDao);
        registerDao(AdsGarbageWhiteListVersion.class, adsGarbageWhiteListVersionDao);
        registerDao(AppCacheModel.class, appCacheModelDao);
        registerDao(AppCacheNewModel.class, appCacheNewModelDao);
        registerDao(AppCacheVersion.class, appCacheVersionDao);
        registerDao(AppWhiteListModel.class, appWhiteListModelDao);
        registerDao(AppWhiteListVersion.class, appWhiteListVersionDao);
        registerDao(GameModel.class, gameModelDao);
        registerDao(HotApp.class, hotAppDao);
        registerDao(InformationProtectionApp.class, informationProtectionAppDao);
        registerDao(InformationProtectionNotification.class, informationProtectionNotificationDao);
        registerDao(LocalApp.class, localAppDao);
        registerDao(MulteLanguageConfig.class, multeLanguageConfigDao);
        registerDao(NotInterceptNotificationModel.class, notInterceptNotificationModelDao);
        registerDao(NotificationCleanApp.class, notificationCleanAppDao);
        registerDao(NotificationCleanKey.class, notificationCleanKeyDao);
        registerDao(NotificationInfo.class, notificationInfoDao);
        registerDao(ScanCodeHistoryModel.class, scanCodeHistoryModelDao);
        registerDao(Scene.class, sceneDao);
        registerDao(TrashWhiteListInfo.class, trashWhiteListInfoDao);
        registerDao(WhiteListModel.class, whiteListModelDao);
        registerDao(WhiteListVersion.class, whiteListVersionDao);
    }
    
    /**
     * Drops every cached entity in all twenty-six scopes, so the next load of any row builds a
     * fresh object from the database; objects already handed out keep their current field values
     * but are no longer the ones the session returns. No rows are read or deleted here. When the
     * session was built with IdentityScopeType.None the configs hold no scope and each call does
     * nothing.
     */
    public void clear() {
        // Each call clears only its own config's cache and touches no other table, so the order of
        // these lines carries no meaning.
        adsGarbageModelDaoConfig.clearIdentityScope();
        adsGarbagePathWhiteListModelDaoConfig.clearIdentityScope();
        adsGarbagePathWhiteListVersionDaoConfig.clearIdentityScope();
        adsGarbageVersionDaoConfig.clearIdentityScope();
        adsGarbageWhiteListModelDaoConfig.clearIdentityScope();
        adsGarbageWhiteListVersionDaoConfig.clearIdentityScope();
        appCacheModelDaoConfig.clearIdentityScope();
        appCacheNewModelDaoConfig.clearIdentityScope();
        appCacheVersionDaoConfig.clearIdentityScope();
        appWhiteListModelDaoConfig.clearIdentityScope();
        appWhiteListVersionDaoConfig.clearIdentityScope();
        gameModelDaoConfig.clearIdentityScope();
        hotAppDaoConfig.clearIdentityScope();
        informationProtectionAppDaoConfig.clearIdentityScope();
        informationProtectionNotificationDaoConfig.clearIdentityScope();
        localAppDaoConfig.clearIdentityScope();
        multeLanguageConfigDaoConfig.clearIdentityScope();
        notInterceptNotificationModelDaoConfig.clearIdentityScope();
        notificationCleanAppDaoConfig.clearIdentityScope();
        notificationCleanKeyDaoConfig.clearIdentityScope();
        notificationInfoDaoConfig.clearIdentityScope();
        scanCodeHistoryModelDaoConfig.clearIdentityScope();
        sceneDaoConfig.clearIdentityScope();
        trashWhiteListInfoDaoConfig.clearIdentityScope();
        whiteListModelDaoConfig.clearIdentityScope();
        whiteListVersionDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance created in the constructor, never null and never a new object, so
     * callers may keep it for as long as they keep this session.
     */
    public AdsGarbageModelDao getAdsGarbageModelDao() {
        return adsGarbageModelDao;
    }

    public AdsGarbagePathWhiteListModelDao getAdsGarbagePathWhiteListModelDao() {
        return adsGarbagePathWhiteListModelDao;
    }

    public AdsGarbagePathWhiteListVersionDao getAdsGarbagePathWhiteListVersionDao() {
        return adsGarbagePathWhiteListVersionDao;
    }

    public AdsGarbageVersionDao getAdsGarbageVersionDao() {
        return adsGarbageVersionDao;
    }

    public AdsGarbageWhiteListModelDao getAdsGarbageWhiteListModelDao() {
        return adsGarbageWhiteListModelDao;
    }

    public AdsGarbageWhiteListVersionDao getAdsGarbageWhiteListVersionDao() {
        return adsGarbageWhiteListVersionDao;
    }

    /**
     * Like every getter here, gives typed access to the table without the class lookup that the
     * base session's generic methods perform on each call.
     */
    public AppCacheModelDao getAppCacheModelDao() {
        return appCacheModelDao;
    }

    public AppCacheNewModelDao getAppCacheNewModelDao() {
        return appCacheNewModelDao;
    }

    public AppCacheVersionDao getAppCacheVersionDao() {
        return appCacheVersionDao;
    }

    public AppWhiteListModelDao getAppWhiteListModelDao() {
        return appWhiteListModelDao;
    }

    public AppWhiteListVersionDao getAppWhiteListVersionDao() {
        return appWhiteListVersionDao;
    }

    /**
     * Loads through this DAO go through gameModelDaoConfig's identity scope, which clear() empties
     * together with all the others.
     */
    public GameModelDao getGameModelDao() {
        return gameModelDao;
    }

    public HotAppDao getHotAppDao() {
        return hotAppDao;
    }

    public InformationProtectionAppDao getInformationProtectionAppDao() {
        return informationProtectionAppDao;
    }

    public InformationProtectionNotificationDao getInformationProtectionNotificationDao() {
        return informationProtectionNotificationDao;
    }

    /**
     * Entities loaded through this DAO while a Session scope is active stay cached until clear()
     * is called on this same session.
     */
    public LocalAppDao getLocalAppDao() {
        return localAppDao;
    }

    public MulteLanguageConfigDao getMulteLanguageConfigDao() {
        return multeLanguageConfigDao;
    }

    public NotInterceptNotificationModelDao getNotInterceptNotificationModelDao() {
        return notInterceptNotificationModelDao;
    }

    public NotificationCleanAppDao getNotificationCleanAppDao() {
        return notificationCleanAppDao;
    }

    public NotificationCleanKeyDao getNotificationCleanKeyDao() {
        return notificationCleanKeyDao;
    }

    /**
     * Returns the DAO registered for NotificationInfo, so it is the same object the base session
     * uses when it is given a NotificationInfo entity.
     */
    public NotificationInfoDao getNotificationInfoDao() {
        return notificationInfoDao;
    }

    public ScanCodeHistoryModelDao getScanCodeHistoryModelDao() {
        return scanCodeHistoryModelDao;
    }

    public SceneDao getSceneDao() {
        return sceneDao;
    }

    public TrashWhiteListInfoDao getTrashWhiteListInfoDao() {
        return trashWhiteListInfoDao;
    }

    public WhiteListModelDao getWhiteListModelDao() {
        return whiteListModelDao;
    }

    /**
     * Every DAO built in the constructor has a matching getter, so adding an entity means adding
     * its config field, its clone-and-scope pair, its construction, its registration, its clear
     * call and a getter like this one; leaving any of these out breaks either caching, lookup or
     * access for that table.
     */
    public WhiteListVersionDao getWhiteListVersionDao() {
        return whiteListVersionDao;
    }

}

/*
 * Keeps the hidden notifications in the InformationProtectionNotificationDao from the app's
 * session. insert adds one, loadAll lists them, queryCount counts them, and the two delete methods
 * remove one row by id or every row.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.InformationProtectionNotificationDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionNotification;

import java.util.List;

/**
 * The notifications information protection has hidden.
 */
public class InformationProtectionNotificationDaoHelper {
    private final InformationProtectionNotificationDao dao = SolraFenApp.getDaoSession().getInformationProtectionNotificationDao();

    /**
     * Counts rows in SQL without loading them, and returns 0 on an empty table.
     */
    public long queryCount() {
        return dao.count();
    }

    /** Stores a hidden notification; its new id is set on it. */
    public void insert(InformationProtectionNotification notification) {
        dao.insert(notification);
    }

    /** Newest first (the later stored first among those posted at the same time). */
    public List<InformationProtectionNotification> loadAll() {
        return dao.queryBuilder().orderDesc(InformationProtectionNotificationDao.Properties.Time,
                InformationProtectionNotificationDao.Properties.Id).list();
    }

    public void delete(Long id) {
        dao.deleteByKey(id);
    }

    /**
     * Empties the whole table, so queryCount returns 0 afterwards.
     */
    public void deleteAll() {
        dao.deleteAll();
    }
}

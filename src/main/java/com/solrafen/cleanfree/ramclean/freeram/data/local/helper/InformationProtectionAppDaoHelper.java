/*
 * Passes calls through to the InformationProtectionAppDao from the app's session, whose key is the
 * package name, to list, add and remove apps. loadAll returns rows in no order that this code
 * sets.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.InformationProtectionAppDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionApp;

import java.util.List;

/**
 * The apps whose notifications information protection hides, keyed by package name.
 */
public class InformationProtectionAppDaoHelper {
    private final InformationProtectionAppDao dao = SolraFenApp.getDaoSession().getInformationProtectionAppDao();

    public List<InformationProtectionApp> loadAll() {
        return dao.loadAll();
    }

    /** Inserting an app that is already stored replaces its row. */
    public void insert(InformationProtectionApp app) {
        dao.insertOrReplace(app);
    }

    /**
     * A package name that has no row deletes nothing.
     */
    public void remove(String packageName) {
        dao.deleteByKey(packageName);
    }
}

/*
 * Works on the LocalAppDao from the app's session. Its one method finds the rows flagged
 * IsSetUnLock and writes them back with the flag cleared.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import android.content.Context;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.LocalAppDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.LocalApp;

import java.util.List;

/**
 * The installed apps as app lock keeps them.
 */
public class LocalAppDaoHelper {
    private final LocalAppDao dao = SolraFenApp.getDaoSession().getLocalAppDao();

    public LocalAppDaoHelper(Context context) {
    }

    /** Clears every app's unlocked mark, so each locked app asks for the password again. */
    public void initLocalAppIsSetUnLock() {
        // Only the rows with the flag set are loaded and written. updateInTx writes them all in
        // one transaction, so either every row is reset or none is.
        List<LocalApp> unlocked = dao.queryBuilder().where(LocalAppDao.Properties.IsSetUnLock.eq(true)).list();
        for (LocalApp app : unlocked) {
            app.setIsSetUnLock(false);
        }
        dao.updateInTx(unlocked);
    }
}

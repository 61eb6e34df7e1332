/*
 * Exercises LocalAppDaoHelper and TrashWhiteListInfoDaoHelper against the application's
 * DaoSession: it inserts rows directly, calls a helper, and reads the outcome back.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.DaoSession;
import com.solrafen.cleanfree.ramclean.freeram.data.local.LocalAppDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.LocalApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashWhiteListInfo;

import org.junit.Test;

/**
 * Rows go through each DAO helper into the database the application opened, read back, and are
 * gone once deleted. Identity scopes are cleared before reading back, so reads hit the database.
 */
public class DaoHelpersTest extends AppTestCase {
    /**
     * The session the application opened, which the helpers also use, so rows inserted here are
     * the ones they see.
     */
    private final DaoSession session = SolraFenApp.getDaoSession();

    @Test
    public void resettingUnlockMarksKeepsTheApps() {
        LocalAppDao dao = session.getLocalAppDao();
        // One app with its unlock mark set and one without, so the reset is seen to clear a set
        // mark while keeping both rows.
        dao.insert(new LocalApp("com.bank", true));
        dao.insert(new LocalApp("com.photos", false));

        new LocalAppDaoHelper(SolraFenApp.getInstance()).initLocalAppIsSetUnLock();
        session.clear();
        // Both rows remain after the reset, and both marks read false.
        assertEquals(2, dao.count());
        assertFalse(dao.load("com.bank").getIsSetUnLock());
        assertFalse(dao.load("com.photos").getIsSetUnLock());
    }

    @Test
    public void whiteListCountFollowsItsRows() {
        // kept is held so this same row can be deleted later; getShowCount is read straight after
        // each change and follows the row count, 2 then 1.
        TrashWhiteListInfo kept = new TrashWhiteListInfo();
        session.getTrashWhiteListInfoDao().insert(kept);
        session.getTrashWhiteListInfoDao().insert(new TrashWhiteListInfo());
        assertEquals(2, TrashWhiteListInfoDaoHelper.getInstance().getShowCount());

        session.getTrashWhiteListInfoDao().delete(kept);
        assertEquals(1, TrashWhiteListInfoDaoHelper.getInstance().getShowCount());
    }
}

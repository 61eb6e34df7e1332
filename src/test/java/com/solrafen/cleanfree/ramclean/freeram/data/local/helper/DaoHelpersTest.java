package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.DaoSession;
import com.solrafen.cleanfree.ramclean.freeram.data.local.LocalAppDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionNotification;
import com.solrafen.cleanfree.ramclean.freeram.data.model.LocalApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashWhiteListInfo;

import org.junit.Test;

import java.util.List;

/**
 * Rows go through each DAO helper into the database the application opened, read back, and are
 * gone once deleted. Identity scopes are cleared before reading back, so reads hit the database.
 */
public class DaoHelpersTest extends AppTestCase {
    private final DaoSession session = SolraFenApp.getDaoSession();

    @Test
    public void gamesAreStoredUpdatedAndRemovedByPackage() {
        GameDaoHelper helper = new GameDaoHelper();
        helper.insertGameModel(new GameModel("com.game.one", "One", 1L, new byte[]{1, 2}));
        helper.insertGameModel(new GameModel("com.game.one", "One again", 2L, new byte[]{3}));
        helper.updateOpenTime("com.game.one", 50L);
        helper.updateOpenTime("com.game.absent", 60L);
        session.clear();

        assertTrue(helper.hasGame("com.game.one"));
        assertFalse(helper.hasGame("com.game.absent"));
        assertFalse(helper.hasGame(null));
        GameModel game = session.getGameModelDao().load("com.game.one");
        assertEquals("One again", game.getAppName());
        assertEquals(50L, game.getOpenTime());
        assertArrayEquals(new byte[]{3}, game.getIcon());
        assertEquals(1, session.getGameModelDao().count());

        helper.deleteLocalApp("com.game.one");
        assertFalse(helper.hasGame("com.game.one"));
    }

    @Test
    public void protectedAppsAreListedAndRemovedByPackage() {
        InformationProtectionAppDaoHelper helper = new InformationProtectionAppDaoHelper();
        helper.insert(new InformationProtectionApp("com.chat", "Chat"));
        helper.insert(new InformationProtectionApp("com.mail", "Mail"));
        helper.insert(new InformationProtectionApp("com.chat", "Chat"));
        session.clear();
        assertEquals(2, helper.loadAll().size());

        helper.remove("com.chat");
        session.clear();
        List<InformationProtectionApp> apps = helper.loadAll();
        assertEquals(1, apps.size());
        assertEquals("com.mail", apps.get(0).getPackageName());
        assertEquals("Mail", apps.get(0).getAppName());
    }

    @Test
    public void hiddenNotificationsAreCounted() {
        InformationProtectionNotificationDaoHelper helper = new InformationProtectionNotificationDaoHelper();
        assertEquals(0, helper.queryCount());
        session.getInformationProtectionNotificationDao().insert(new InformationProtectionNotification());
        session.getInformationProtectionNotificationDao().insert(new InformationProtectionNotification());
        assertEquals(2, helper.queryCount());

        session.getInformationProtectionNotificationDao().deleteAll();
        assertEquals(0, helper.queryCount());
    }

    @Test
    public void resettingUnlockMarksKeepsTheApps() {
        LocalAppDao dao = session.getLocalAppDao();
        dao.insert(new LocalApp("com.bank", true));
        dao.insert(new LocalApp("com.photos", false));

        new LocalAppDaoHelper(SolraFenApp.getInstance()).initLocalAppIsSetUnLock();
        session.clear();
        assertEquals(2, dao.count());
        assertFalse(dao.load("com.bank").getIsSetUnLock());
        assertFalse(dao.load("com.photos").getIsSetUnLock());
    }

    @Test
    public void scanHistoryStreamsListNewestFirstAndDelete() {
        ScanCodeHistoryDaoHelper helper = new ScanCodeHistoryDaoHelper();
        session.getScanCodeHistoryModelDao().insert(new ScanCodeHistoryModel(null, 0, "4006381333931", "EAN_13"));
        session.getScanCodeHistoryModelDao().insert(new ScanCodeHistoryModel(null, 1, "https://example.org", "QR_CODE"));
        session.clear();

        List<ScanCodeHistoryModel> history = helper.queryAll().blockingFirst();
        assertEquals(2, history.size());
        assertEquals("https://example.org", history.get(0).getContent());
        assertEquals(0, history.get(1).getType());
        assertEquals("EAN_13", history.get(1).getBarcodeFormat());

        helper.delete(history.get(0)).blockingFirst();
        assertEquals("4006381333931", helper.queryAll().blockingFirst().get(0).getContent());
        assertEquals(1, helper.queryAll().blockingFirst().size());
        helper.deleteAll().blockingFirst();
        assertTrue(helper.queryAll().blockingFirst().isEmpty());
    }

    @Test
    public void whiteListCountFollowsItsRows() {
        TrashWhiteListInfo kept = new TrashWhiteListInfo();
        session.getTrashWhiteListInfoDao().insert(kept);
        session.getTrashWhiteListInfoDao().insert(new TrashWhiteListInfo());
        assertEquals(2, TrashWhiteListInfoDaoHelper.getInstance().getShowCount());

        session.getTrashWhiteListInfoDao().delete(kept);
        assertEquals(1, TrashWhiteListInfoDaoHelper.getInstance().getShowCount());
    }
}

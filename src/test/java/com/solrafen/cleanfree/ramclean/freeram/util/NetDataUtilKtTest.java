/*
 * Tests NetDataUtilKt against the backend BackendTestCase sets up. requestSnid obtains a snid,
 * stores it in the UserModel under "user_bean_key" and hands it to the callback. A call made with
 * a snid the backend does not know fails with code 10003, after which the stored user is cleared
 * and a snid requested again. initNetData fetches the configuration and app lists and stores them
 * in SPHelper and config, where screens and utilities later read them.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager;
import com.solrafen.cleanfree.ramclean.freeram.data.model.SetTokenModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.BatterySaveListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.GameListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ResponseError;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetDataUtilKtTest extends BackendTestCase {

    private static UserModel storedUser() {
        // Reads the user object from the same key the app writes it to.
        return SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
    }

    @Test
    public void snidIsStoredWithTheUserAndAskedAgainWhenTheBackendDoesNotKnowIt() {
        // A one-element array, because the anonymous callback cannot assign to a local variable.
        String[] received = new String[1];
        NetDataUtilKt.requestSnid(new GetSnidCallback() {
            @Override
            public void onSnidReceived(String snid) {
                received[0] = snid;
            }

            @Override
            public void onSnidFailed() {
                fail("snid request failed");
            }
        });
        // The callback's delivery waits on the main looper; idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        String snid = storedUser().snid;
        assertNotNull(snid);
        assertEquals(snid, received[0]);

        UserModel stale = new UserModel();
        stale.snid = "not-issued-by-the-backend";
        // Replaces the stored user with one whose snid the backend never issued.
        SPHelper.getInstance().putObject("user_bean_key", stale);
        SetTokenModel token = new SetTokenModel();
        token.platform = 1;
        token.token = "push-token";
        try {
            // blockingFirst rethrows the request's error here; fail runs only if the push-token
            // call unexpectedly succeeds.
            DataManager.getInstance().pushSetToken(token).blockingFirst();
            fail("an unknown snid must be refused");
        } catch (ResponseError error) {
            assertEquals(10003, error.code);
        }
        // Runs the clearing and the new snid request on the main looper before the stored snid is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The user was cleared and a snid asked for again: the backend knows this device's id.
        assertEquals(snid, storedUser().snid);
    }

    @Test
    public void initNetDataStoresWhatTheScreensRead() {
        NetDataUtilKt.initNetData();
        shadowOf(Looper.getMainLooper()).idle();

        // ConfigUtilKt's thresholds must match what initNetData stored from the backend's answer.
        assertEquals(55, ConfigUtilKt.getCpuCriticalTemp());
        assertEquals(20, ConfigUtilKt.getLowBatteryLevel());
        SPHelper sp = SPHelper.getInstance();
        assertTrue(sp.getObject("game_list", GameListModel.class).data.contains("com.mojang.minecraftpe"));
        assertTrue(sp.getObject("competition_list", CompetitionListModel.class).data.contains("com.piriform.ccleaner"));
        assertTrue(sp.getObject("battery_save_black_list", BatterySaveListModel.class).data.contains("com.facebook.katana"));
        // isIgnoredApp and getSpecialPackages are checked too, so the stored lists must reach
        // these utilities and not only the preferences.
        assertTrue(BoostUtilKt.isIgnoredApp(RuntimeEnvironment.getApplication(), "com.whatsapp"));
        assertTrue(GameUtilKt.getSpecialPackages().contains("com.igg.android.lordsmobile"));
        UserLevelDetail subscription = sp.getObject("latest_subscription_detail", UserLevelDetail.class);
        // A subscription detail is stored even when there is none, with exist false.
        assertFalse(subscription.exist);
    }
}

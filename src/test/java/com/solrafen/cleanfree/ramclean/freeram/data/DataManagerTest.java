package com.solrafen.cleanfree.ramclean.freeram.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.net.model.ResponseModel;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ModifyEmailModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.SceureEmailModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.SetTokenModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ShareModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ResponseError;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VersionModel;

import org.junit.Test;

public class DataManagerTest extends BackendTestCase {
    private final DataManager dataManager = DataManager.getInstance();

    @Test
    public void updateCheckTellsTheLatestVersionAndWhetherThisBuildIsIt() {
        VersionModel latest = dataManager.fetchVersionInfo().blockingFirst().data;
        assertEquals("1.0.1", latest.version);
        assertFalse(latest.isLastest);

        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        assertTrue(dataManager.fetchVersionInfo().blockingFirst().data.isLastest);
    }

    @Test
    public void shareInfoHasTitleTextAndUrl() {
        ShareModel share = dataManager.fetchShareInfo().blockingFirst().data;
        assertEquals("Clean Free", share.title);
        assertTrue(share.content.startsWith("I keep my phone clean"));
        assertEquals("https://share.example/cleanfree", share.url);
    }

    @Test
    public void vpnTokenIsIssued() {
        String token = dataManager.fetchVpnAuth().blockingFirst().data.auth_token;
        assertFalse(token.isEmpty());
    }

    @Test
    public void pushTokenIsKeptForTheDevice() {
        UserModel user = dataManager.getSnid().blockingFirst().data;
        SPHelper.getInstance().putObject("user_bean_key", user);
        SetTokenModel model = new SetTokenModel();
        model.platform = 1;
        model.token = "fcm-token-1";
        assertTrue(dataManager.pushSetToken(model).blockingFirst().success);
        assertEquals("fcm-token-1", backend.pushToken(user.snid));
    }

    @Test
    public void mailCodeVerifiesOnlyTheCodeThatWasSent() {
        SceureEmailModel send = new SceureEmailModel("owner@example.com");
        send.business = "1";
        assertTrue(dataManager.submitObject(send).blockingFirst().success);

        ModifyEmailModel verify = new ModifyEmailModel();
        verify.business = "1";
        verify.email = "owner@example.com";
        verify.verifycode = "wrong";
        try {
            dataManager.submitPayload(verify).blockingFirst();
            fail("a wrong code must fail");
        } catch (ResponseError error) {
            // The backend's non-zero code reaches the caller as the error.
            assertEquals(10005, error.code);
            assertEquals("wrong or expired code", error.getMessage());
        }
        verify.verifycode = backend.mailCode("owner@example.com");
        ResponseModel verified = dataManager.submitPayload(verify).blockingFirst();
        assertTrue(verified.success);
    }
}

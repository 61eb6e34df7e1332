/*
 * Tests the feature guide page that startGuide opens for each of the five guide types. It checks
 * that each page shows the type's title and guide text, and that the try button routes by
 * membership: a user who is not VIP goes to the subscription page, a VIP goes to the feature, and
 * the VPN guide depends on SVIP. Every case builds the guide from the intent that startGuide
 * actually started from a PremiumIconAct host, so the guide reads the extras that startGuide
 * wrote. Membership is set beforehand through becomeVip.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.VpnGuideDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity.SolraFenFileRecovery;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.PremiumSolraFenAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingLockFragment;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The feature guide page (PremiumSolraFenAct), as the perk tiles and the home page open it. */
public class FeatureGuideTest extends PremiumTestCase {
    /**
     * Indexed by guide type minus one, so type 1 reads index 0. Both arrays must follow the same 1
     * to 5 numbering that startGuide takes.
     */
    private static final int[] TITLES = {R.string.home_album_title, R.string.intruder_snaps_1,
            R.string.photo_reco_title, R.string.Scan_photo_cleanprivate_msg, R.string.Home_VPN_Title};
    private static final int[] GUIDE_TEXTS = {R.string.guide_privacy, R.string.guide_intruder,
            R.string.guide_photo_recovery, R.string.guide_photo_privacy, R.string.guide_vpn};

    /**
     * nextStarted also asserts that the host started PremiumSolraFenAct, so a change in how
     * startGuide launches the page fails here.
     */
    private static PremiumSolraFenAct openGuide(int guideType) {
        Activity host = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        PremiumSolraFenAct.Companion.startGuide(host, guideType, false);
        Intent intent = nextStarted(host, PremiumSolraFenAct.class);
        return Robolectric.buildActivity(PremiumSolraFenAct.class, intent).setup().get();
    }

    /** A shown TextView of the page (title bar included) says text. */
    private static boolean hasText(View view, String text) {
        // A matching TextView that is hidden returns false from this call, but the parent loop
        // keeps searching its siblings, so only a visible match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachGuideShowsItsFeatureAndTryLeadsAUserWhoIsNotVipToTheSubscriptionPage() {
        for (int type = 1; type <= 5; type++) {
            PremiumSolraFenAct guide = openGuide(type);
            assertTrue(hasText(guide.getWindow().getDecorView(), guide.getString(TITLES[type - 1])));
            assertTrue(hasText(guide.getWindow().getDecorView(), guide.getString(GUIDE_TEXTS[type - 1])));
            // The VPN guide (type 5) has its own vpn_btn_try; the other four use btn_try.
            tap(guide.findViewById(type == 5 ? R.id.vpn_btn_try : R.id.btn_try));
            Intent premium = nextStarted(guide, PremiumSolraFenActivity.class);
            // For a user who is not VIP, every guide opens the subscription page with type 2, and
            // sets is_go_svip only for the VPN guide.
            assertEquals(2, premium.getIntExtra("type", 0));
            assertEquals(type == 5, premium.getBooleanExtra("is_go_svip", false));
            assertTrue(guide.isFinishing());
        }
    }

    @Test
    public void tryOpensTheFeatureForAVipUser() {
        becomeVip("vip_12_month");
        PremiumSolraFenAct album = openGuide(1);
        tap(album.findViewById(R.id.btn_try));
        // The album guide (type 1) starts no activity; it places SettingLockFragment as the first
        // fragment inside the guide itself.
        assertTrue(album.getSupportFragmentManager().getFragments().get(0) instanceof SettingLockFragment);

        // Indexed by type minus one; slot 0 is null because type 1 is checked above, which is why
        // the loop starts at 2.
        Class<?>[] features = {null, SolraFenUseSnapshotAct.class, SolraFenFileRecovery.class, SolraFenPhotoInfoClearAct.class};
        for (int type = 2; type <= 4; type++) {
            PremiumSolraFenAct guide = openGuide(type);
            tap(guide.findViewById(R.id.btn_try));
            nextStarted(guide, features[type - 1]);
            assertTrue(guide.isFinishing());
        }

        // The VPN comes with SVIP: a VIP user is told so.
        PremiumSolraFenAct vpn = openGuide(5);
        // For a VIP without SVIP, the plain try button is hidden and vpn_btn_try shows
        // VpnGuideDialog, looked up by its class's simple name as the tag.
        assertEquals(View.GONE, vpn.findViewById(R.id.btn_try).getVisibility());
        tap(vpn.findViewById(R.id.vpn_btn_try));
        assertNotNull(vpn.getSupportFragmentManager().findFragmentByTag(VpnGuideDialog.class.getSimpleName()));
    }

    @Test
    public void theVpnStartsWithTheBackendsTokenForAnSvipUser() {
        becomeVip("svip_1_month");
        PremiumSolraFenAct vpn = openGuide(5);
        tap(vpn.findViewById(R.id.vpn_btn_try));
        // The token comes from the backend, so only a non-blank token after the fixed prefix in
        // the CleanFree log is checked, not its value.
        assertTrue(ShadowLog.getLogsForTag("CleanFree").stream()
                .anyMatch(log -> log.msg.matches("VPN started with token \\S+")));
        assertTrue(vpn.isFinishing());
    }
}

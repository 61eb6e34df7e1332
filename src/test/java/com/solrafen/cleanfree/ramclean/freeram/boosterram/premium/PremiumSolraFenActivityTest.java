/*
 * Tests the subscription page PremiumSolraFenActivity. The remote config's vip_style picks which
 * page view is used. Plan prices come from the store or the backend. A purchase makes the user VIP
 * only once the store holds it and the backend verifies it. Leaving the page offers a dialog to
 * stay, once per day. The perk tiles open their features. Each page is reached through
 * PremiumIconAct's toggle, as for a user who is not VIP, so the page gets the extras of that entry
 * point.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.VipBackDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.PremiumSolraFenAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission.SolraFenLockPermissionAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct;
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayVerifyReceiptCallback;
import com.solrafen.cleanfree.ramclean.freeram.util.VipUtilKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PremiumSolraFenActivityTest extends PremiumTestCase {

    /** The page as PremiumIconAct opens it for a user who is not VIP (start() of the page). */
    private ActivityController<PremiumSolraFenActivity> openPage() {
        PremiumIconAct host = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        tap(host.findViewById(R.id.btnOpenVipIcon));
        Intent intent = nextStarted(host, PremiumSolraFenActivity.class);
        // The controller is returned, not just the activity, so a test can drive the lifecycle
        // (pause, stop, destroy) itself.
        ActivityController<PremiumSolraFenActivity> page = Robolectric.buildActivity(PremiumSolraFenActivity.class, intent).setup();
        // Runs the work the page posted on start, such as filling in prices, so it is done before
        // any assertion.
        idle();
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRemoteConfigsStylePicksThePageView() {
        // Parallel arrays indexed by style: style n must inflate the view class at views[n] under
        // the id at ids[n].
        Class<?>[] views = {NewVipView.class, NewVipView1.class, NewVipView2.class, NewVipView3.class,
                NewVipView4.class, NewVipView5.class, NewVipView6.class};
        int[] ids = {R.id.new_vipview, R.id.new_vipview1, R.id.new_vipview2, R.id.new_vipview3,
                R.id.new_vipview4, R.id.new_vipview5, R.id.new_vipview6};
        for (int style = 0; style <= 6; style++) {
            setVipStyle(style);
            assertEquals(views[style], openPage().get().findViewById(ids[style]).getClass());
        }
    }

    @Test
    public void defaultStyleListsTheTabsPlansPricedByTheStoreAndAnUnpaidPurchaseLeavesThePage() {
        PremiumSolraFenActivity page = openPage().get();
        ViewGroup plans = page.findViewById(R.id.ll_vip_item);
        assertEquals(3, plans.getChildCount());
        // The store's price where it sells the plan; the backend's elsewhere.
        assertEquals("$4.49", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_plan_price)).getText().toString());
        assertEquals("3 days free, then $29.99 per 12 months",
                ((TextView) plans.getChildAt(2).findViewById(R.id.tv_plan_desc)).getText().toString());

        // The SVIP tab rebinds the same three rows, so child 0 now shows the SVIP price, $7.99.
        tap(page.findViewById(R.id.tv_tab_svip));
        assertEquals("$7.99", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_plan_price)).getText().toString());

        // No purchase is set for the billing client here, so buying leaves the user not VIP, keeps
        // the page open and shows the not-enabled text at the top.
        tap(page.findViewById(R.id.btn_buy));
        assertFalse(page.isFinishing());
        assertFalse(VipUtilKt.isVip());
        assertEquals(page.getString(R.string.Vip_Perks_Not_Enabled_txt), text(page, R.id.tv_top_txt));
    }

    @Test
    public void style5BuysTheTappedPlanAndAVerifiedPurchaseMakesTheUserVip() {
        setVipStyle(5);
        PremiumSolraFenActivity page = openPage().get();
        // Style 5 shows a discounted and an original price per item and a HOT badge on item 2.
        assertEquals("$4.49", text(page, R.id.tv_discount_price_1));
        assertEquals("$5.99", text(page, R.id.tv_original_price_1));
        assertEquals("HOT", text(page, R.id.tv_save_2));

        // Without a purchase in the store this tap changes nothing. After setPurchaseForTest the
        // same tap gets verified and makes a monthly VIP with the renew text hidden.
        tap(page.findViewById(R.id.rl_item_1));
        assertFalse(VipUtilKt.isVip());

        BillingClient.setPurchaseForTest(page, "vip_1_month");
        tap(page.findViewById(R.id.rl_item_1));
        assertTrue(VipUtilKt.isVipUser());
        assertEquals("VIP user(monthly)", text(page, R.id.tv_top_txt));
        assertEquals(View.GONE, page.findViewById(R.id.tv_renew).getVisibility());
    }

    @Test
    public void aPurchaseTheStoreDidNotMakeIsNotVerified() {
        Activity host = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        // A one-slot array lets the anonymous callback write the result. If the callback never
        // runs, the slot stays null, and assertFalse fails with a NullPointerException when
        // unboxing it.
        Boolean[] verified = new Boolean[1];
        // The order ID and token were never issued by the store, so verification reports false and
        // leaves the user not VIP.
        VipUtilKt.verifyPurchase("GPA.0", "made-up-token", "0", new GooglePayVerifyReceiptCallback() {
            @Override
            public void onVerifyResult(Boolean success) {
                verified[0] = success;
            }
        }, host, "vip_12_month", null);
        // The verification result is delivered through the main looper, so the callback has run
        // only after idle.
        idle();
        assertFalse(verified[0]);
        assertFalse(VipUtilKt.isVip());
    }

    @Test
    public void leavingOffersToStayOnceOnTheFirstOpeningOfTheDay() {
        // On the first opening of the day, back shows VipBackDialog; choosing to stay keeps the
        // page, and a second back closes it. A later opening the same day closes on the first back
        // without the dialog.
        ActivityController<PremiumSolraFenActivity> first = openPage();
        first.get().onBackPressed();
        idle();
        Fragment offer = first.get().getSupportFragmentManager().findFragmentByTag(VipBackDialog.class.getSimpleName());
        assertNotNull(offer);
        tap(offer.requireView().findViewById(R.id.btn_vip_back_stay));
        assertFalse(first.get().isFinishing());

        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        // The first page is taken through to destroy before the second is opened, so only one page
        // is alive during the second half.
        first.pause().stop().destroy();

        PremiumSolraFenActivity second = openPage().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertNull(second.getSupportFragmentManager().findFragmentByTag(VipBackDialog.class.getSimpleName()));
        // After the openings in this test, the day's counter reads 3.
        assertEquals(3, SPHelper.getInstance().getInt("open_vipactivity_count_today", 0));
    }

    @Test
    public void perkTilesOpenTheFeaturesTheyName() {
        setVipStyle(5);
        // By default Robolectric's package manager resolves no activity for the usage access
        // settings intent; registering one lets that intent resolve during the tile taps.
        ResolveInfo usageAccess = new ResolveInfo();
        usageAccess.activityInfo = new ActivityInfo();
        usageAccess.activityInfo.packageName = "com.android.settings";
        usageAccess.activityInfo.name = "UsageAccessSettings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), usageAccess);
        PremiumSolraFenActivity page = openPage().get();
        RecyclerView tiles = page.findViewById(R.id.recyclerview);
        // Each row holds a tile's text resource and the screen it must start. Each nextStarted
        // consumes one started intent, so a tile starting an extra screen would break the next
        // row's check.
        Object[][] expected = {
                {R.string.Subscribe_AutoJunkfile, SolraFenAutoJunkFileAct.class},
                {R.string.Subscribe_AutoSafe, SolraFenAutoSafeAct.class},
                {R.string.Scan_photo_cleanprivate_msg, PremiumSolraFenAct.class},
                {R.string.home_album_title, PremiumSolraFenAct.class},
                {R.string.intruder_snaps_1, SolraFenUseSnapshotAct.class},
                {R.string.applock_txt_title, SolraFenLockPermissionAct.class},
        };
        for (Object[] tile : expected) {
            tapTile(tiles, page.getString((Integer) tile[0]));
            nextStarted(page, (Class<?>) tile[1]);
        }
        tapTile(tiles, page.getString(R.string.Subscribe_VipFeedBack));
        // The feedback screen is checked by its class name string, since that class isn't
        // referenced here.
        assertEquals("com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenFeedbackAct",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        tapTile(tiles, page.getString(R.string.Subscribe_NoAD));
        // The no-ads tile starts no screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Only tiles the RecyclerView has laid out as children are searched, so a tile scrolled off
     * screen fails with "no tile" rather than being tapped.
     */
    private void tapTile(RecyclerView tiles, String name) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_perk)).getText().toString())) {
                tap(tile);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }
}

/*
 * Shared helpers for premium tests, built on BackendTestCase: running the main looper, user-like
 * taps, setting the page style, taking the next started screen, and making a VIP user. becomeVip
 * must run before the page under test is built, because it stores the purchase and the verified
 * result before anything reads them. tap and nextStarted work together: tap runs what the click
 * posts, so the screen it starts is already queued for nextStarted.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayVerifyReceiptCallback;
import com.solrafen.cleanfree.ramclean.freeram.util.VipUtilKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Premium tests: the backend stand-in answers, and a VIP user is made only the way the app makes
 * one, a purchase the billing stand-in holds (set by the test's own call) verified by the backend.
 */
public abstract class PremiumTestCase extends BackendTestCase {

    static void idle() {
        // Runs the tasks queued on the main looper, so work that a click or lifecycle step posts
        // is finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: after the last one's debounce time, and what it posts is run. */
    void tap(View view) {
        try {
            // Clears the debounce state first so a tap right after the previous one is not
            // ignored; a reflection failure is rethrown unchecked so test methods need no throws
            // clause.
            clearDebouncers();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        idle();
    }

    /** The remote config's vip_style, as start-up stores the config. */
    static void setVipStyle(int style) {
        // Replaces the whole stored config with a single key, so any other remote config values
        // are dropped, and the style is stored as a JSON string.
        SPHelper.getInstance().putString("config_key", "{\"vip_style\":\"" + style + "\"}");
    }

    /** The next screen the activity started (asserted to be of the given class). */
    static Intent nextStarted(Activity activity, Class<?> screen) {
        // Removes the intent from the queue; if nothing was started it is null, and the next line
        // fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The test buys sku in the store and the app has the purchase verified. */
    public static void becomeVip(String sku) {
        // The purchase is held for the application, so any page built later sees it. The host
        // gives verifyPurchase an activity, and the assertion fails (by a NullPointerException) if
        // the callback never ran.
        Purchase purchase = BillingClient.setPurchaseForTest(RuntimeEnvironment.getApplication(), sku);
        Activity host = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        Boolean[] verified = new Boolean[1];
        VipUtilKt.verifyPurchase(purchase.getOrderId(), purchase.getPurchaseToken(), String.valueOf(purchase.getPurchaseTime()),
                new GooglePayVerifyReceiptCallback() {
                    @Override
                    public void onVerifyResult(Boolean success) {
                        verified[0] = success;
                    }
                }, host, sku, null);
        idle();
        assertTrue(verified[0]);
    }
}

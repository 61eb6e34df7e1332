/*
 * Checks that RxBusUtilKt.observeEvent ties an RxBus subscription to its activity. A String posted
 * while SplashSolraFenActivity is alive reaches the callback, and one posted after the activity is
 * destroyed does not.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** RxBusUtil: an owner's subscription gets the bus's events while the owner lives, and none after. */
public class RxBusUtilTest extends AppTestCase {

    @Test
    public void eventsStopReachingTheCallbackWhenItsActivityIsGone() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
        // setup drives the activity through create, start and resume, so the subscription is made
        // on a live owner.
        ActivityController<SplashSolraFenActivity> owner = Robolectric.buildActivity(SplashSolraFenActivity.class, new Intent()).setup();
        List<String> received = new ArrayList<>();
        RxBusUtilKt.observeEvent(owner.get(), String.class, new RxBusCallback<String>() {
            @Override
            public void onSuccess(String event) {
                received.add(event);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
        RxBus.getDefault().post("first");
        // The callback is reached through the main looper, so it is idled before the lifecycle
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves through pause and stop to destroy in order, as a real activity ends.
        owner.pause().stop().destroy();
        RxBus.getDefault().post("after");
        shadowOf(Looper.getMainLooper()).idle();
        // onError is empty, so an error on the subscription would not fail the test by itself;
        // only this list shows the outcome.
        assertEquals(List.of("first"), received);
    }
}

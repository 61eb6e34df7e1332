/*
 * Before each test in a subclass, points the app at the shared backend and sets up device and
 * thread state. backend is set first so subclasses can build URLs from backend.url().
 */
package com.solrafen.cleanfree.ramclean.freeram.data;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.net.CleanGsonResponseBodyConverter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;

import java.io.IOException;

import standin.BackendStandIn;

/**
 * Tests that reach the backend stand-in: the app is pointed at it and shares its AES key, this
 * test's device gets an id of its own, and io() work runs on the calling thread.
 */
public abstract class BackendTestCase extends AppTestCase {
    protected BackendStandIn backend;

    @Before
    public void pointAppAtBackend() throws IOException {
        backend = BackendStandIn.startShared();
        // The backend's AES key goes both into SPHelper, where requests read their key, and into
        // the response converter's static field, so both directions use the same key.
        SPHelper.getInstance().putString("random_password_key", backend.aesKey());
        SPHelper.getInstance().putString("rsa_password_key", "shared by configuration");
        CleanGsonResponseBodyConverter.randomPasswordKey = backend.aesKey();
        // nanoTime gives each test a different id, so each one registers as a new device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // trampoline runs io() work on the calling thread, which is why subclasses see results
        // right after a click or an idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }
}

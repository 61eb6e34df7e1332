/*
 * Starts the keep-alive service when it is created: DaemonEnv.init gets SolraFenOnService and the
 * wake-up interval first, then startService is called for that class. Binding returns a plain
 * Binder, so a bound client gets no methods to call.
 */
package com.solrafen.cleanfree.ramclean.freeram.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.skyunion.android.base.service.DaemonEnv;

/**
 * Kept bound (or started) by the auto-start receiver so the app's process stays up; while it runs
 * it starts the keep-alive service.
 */
public class CleanPhoneService extends Service {
    /**
     * A Binder with no interface: binding only holds the service; it carries no calls.
     */
    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // init comes before startService, with the same service class and DaemonEnv's own
        // interval.
        DaemonEnv.init(this, SolraFenOnService.class, DaemonEnv.wakeUpInterval);
        DaemonEnv.startService(SolraFenOnService.class, "CleanPhoneService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

/*
 * Sets up the whole process and holds its shared state. onCreate runs once per process. It stores
 * the instance and a single database session in static fields, then wires the components,
 * receivers and event-bus subscriptions. Other code reaches the session and the instance only
 * through the static getters, so both are null until onCreate has run. Ad state lives in two
 * places: the app-open ad failure is a flag in memory for this process, and the splash ad failure
 * is read from shared preferences.
 */
package com.solrafen.cleanfree.ramclean.freeram;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.skyunion.component.ComponentFactory;
import com.ralrobex.phonebooster.callback.iIntertial;
import com.ralrobex.phonebooster.control.Monitor;
import com.skyunion.android.base.BaseApp;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.charge.SolraFenChargeStyleAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.charge.SolraFenPowerMsgAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.pin.SolraFenPinScanAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.data.LoadLocalAppServiceCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.local.DaoMaster;
import com.solrafen.cleanfree.ramclean.freeram.data.local.DaoSession;
import com.solrafen.cleanfree.ramclean.freeram.push.PushManage;
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver;
import com.solrafen.cleanfree.ramclean.freeram.receiver.BatteryReceiver;
import com.solrafen.cleanfree.ramclean.freeram.receiver.HomeWatcherReceiver;
import com.solrafen.cleanfree.ramclean.freeram.command.InitFloatBallCommand;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.skyunion.android.base.RxBus;

/**
 * The application: registers the battery, app-install and home-key receivers (their broadcasts
 * reach only receivers registered at run time), brings the floating ball up (again whenever
 * InitFloatBallCommand says its settings changed), registers the app's battery screens and browser
 * with the component factory,
 * and opens the app's database, whose session the DAO helpers reach through getDaoSession().
 */
public class SolraFenApp extends BaseApp {
    /**
     * Null until onCreate has opened the database, so DAO helpers must not run before the
     * application is created.
     */
    private static DaoSession daoSession;
    private static SolraFenApp appContext;
    /** Set once the splash has been shown in this process. */
    public static boolean isSplashLaunched;
    /**
     * Only the ad callback sets this, and only ever to true. Nothing here clears it, so one
     * failure stays recorded for the rest of the process.
     */
    private static boolean appOpenAdFailed;

    public static SolraFenApp getAppContext() {
        return appContext;
    }

    /** Loads the app-open ad through the ad SDK; a failure is kept for the splash. */
    public static void initAppOpenAd() {
        // The callback may arrive after this returns. Until onAdFailed fires, isAppOpenAdFailed()
        // reports false even if the load later fails.
        Monitor.loadAppOpenAd(new iIntertial() {
            @Override
            public void onAdDismiss(String nameScreen, String typeAds) {
            }

            @Override
            public void onAdLoaded(String name, String adType) {
            }

            @Override
            public void onAdFailed(String name, String adType) {
                appOpenAdFailed = true;
            }
        });
    }

    public static boolean isAppOpenAdFailed() {
        return appOpenAdFailed;
    }

    /** Whether the splash recorded that its ad failed to show. */
    public static boolean isSplashAdLoadError() {
        // Reads the preference flag and gives false when the key was never written.
        return com.skyunion.android.base.utils.SPHelper.getInstance().getBoolean("is_splash_ad_show_failure", false);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything run later in this method can already call getAppContext().
        appContext = this;
        // Opens or creates the database file and builds the session synchronously on the main
        // thread, before any receiver or subscription below can need it.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "solrafen.db").getWritableDb()).newSession();
        // Each battery entry point opens one of the app's own screens through open(), whatever
        // context the caller passes.
        ComponentFactory.getInstance().setBatteryComponent(new ComponentFactory.BatteryComponent() {
            @Override
            public void openBatteryProtection(Context context) {
                open(context, SolraFenChargeStyleAct.class);
            }

            @Override
            public void openBatteryHealth(Context context) {
                open(context, SolraFenPowerMsgAct.class);
            }

            @Override
            public void openPowerSaving(Context context) {
                open(context, SolraFenPinScanAct.class);
            }
        });
        // Opens the in-app browser on a fixed start page, titled with the home_browser string.
        ComponentFactory.getInstance().setBrowserComponent(context ->
                SolraFenBrowser.start(context, context.getString(R.string.home_browser), "https://www.google.com/"));
        registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        AppInstallReceiver.register(this);
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, which
        // includes a Home press.
        registerReceiver(new HomeWatcherReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The ball is refreshed once right below and again on every InitFloatBallCommand posted
        // later. The subscription lasts as long as the process.
        RxBus.getDefault().toObservable(InitFloatBallCommand.class).subscribe(command -> FloatWindow.Companion.refresh());
        FloatWindow.Companion.refresh();
        // Each LoadLocalAppServiceCommand starts the app lock service with the application as
        // context.
        RxBus.getDefault().toObservable(LoadLocalAppServiceCommand.class).subscribe(command -> AppLockUtils.startLockService(this));
        PushManage.getInstance().prepare();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a screen start from a context that is not an activity, such as
     * the application. Without it, startActivity throws for such contexts.
     */
    private static void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.skyunion.android.base.BaseApp;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the installed apps that the user can open (all but this one). The list is read once after
 * the app starts, and again after an app is installed or removed; the app registers the receiver.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    /** Package name -> label, in launcher order; null until read. */
    private static Map<String, String> installedApps;

    public static synchronized void register(Context context) {
        installedApps = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(new AppInstallReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (AppInstallReceiver.class) {
            installedApps = null;
        }
    }

    /** A new AppInfo per app on each call, so callers may change them freely. */
    public static synchronized List<AppInfo> getInstalledApps() {
        if (installedApps == null) {
            installedApps = readInstalledApps(BaseApp.getInstance().getContext());
        }
        List<AppInfo> apps = new ArrayList<>();
        for (Map.Entry<String, String> app : installedApps.entrySet()) {
            apps.add(new AppInfo(app.getKey(), app.getValue()));
        }
        return apps;
    }

    /** The app's icon, or null when it is not installed. */
    public static Drawable getAppIcon(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return BaseApp.getInstance().getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Map<String, String> readInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, String> apps = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(context.getPackageName()) && !apps.containsKey(packageName)) {
                apps.put(packageName, String.valueOf(info.activityInfo.applicationInfo.loadLabel(pm)));
            }
        }
        return apps;
    }
}

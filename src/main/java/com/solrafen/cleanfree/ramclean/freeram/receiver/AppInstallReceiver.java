/*
 * Caches the launcher apps as a package-to-label map and throws the cache away whenever a package
 * is added or removed, so the next getInstalledApps call reads it again. register and onReceive
 * clear the cache; getInstalledApps fills it lazily under the same class lock. On a fresh install,
 * onReceive also looks in the public Download folder for an APK of that package and posts a
 * notification whose tap goes to SolraFenInstallNotiClickReceiver with the file path. getAppIcon
 * asks the package manager directly and does not use the cache.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.skyunion.android.base.BaseApp;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo;

import java.io.File;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the installed apps that the user can open (all but this one). The list is read once after
 * the app starts, and again after an app is installed or removed; the app registers the receiver.
 * A newly installed app's leftover APK is offered for deletion.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    /** Package name -> label, in launcher order; null until read. */
    private static Map<String, String> installedApps;

    /**
     * Clearing the cache first means the list is read anew after registration; each call registers
     * another receiver instance on the given context.
     */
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
            // Clears the cache under the class lock that the synchronized static methods also
            // hold, so a getInstalledApps running at the same time either finishes with the old
            // map or reads a new one.
            installedApps = null;
        }
        // An app update sends PACKAGE_ADDED with EXTRA_REPLACING true and gets no notification;
        // the data URI's scheme-specific part is the package name.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            showLeftoverApkNotification(context, intent.getData().getSchemeSpecificPart());
        }
    }

    /**
     * After an app is installed, the APK it came from (in Download) is no longer needed: a
     * notification offers to delete it, through SolraFenInstallNotiClickReceiver.
     */
    private static void showLeftoverApkNotification(Context context, String packageName) {
        // listFiles gives null when the folder is missing or unreadable; only files directly in
        // Download are checked, not subfolders.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            if (!file.getName().endsWith(".apk")) {
                continue;
            }
            // Each APK is parsed to learn its package; a file that cannot be parsed gives null and
            // is skipped.
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
            if (info == null || !packageName.equals(info.packageName)) {
                continue;
            }
            // The extras say this is an install case and carry the APK path that the click
            // receiver acts on.
            Intent click = new Intent(context, SolraFenInstallNotiClickReceiver.class)
                    .putExtra("extra_is_install", true)
                    .putExtra("extra_trash_path", file.getPath());
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on; creating the channel again with
            // the same id does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel("channel_id_install",
                        context.getString(R.string.Notification_Catalog_Important), NotificationManager.IMPORTANCE_DEFAULT));
            }
            String label = String.valueOf(getLabel(pm, packageName));
            // The package's hash is both the notification id and the request code, so another
            // install of the same package replaces its notification and click intent instead of
            // adding new ones.
            nm.notify(packageName.hashCode(), new NotificationCompat.Builder(context, "channel_id_install")
                    .setSmallIcon(R.drawable.ic_clean_logo_notification)
                    .setContentTitle(context.getString(R.string.install_apk_title, label))
                    .setContentText(context.getString(R.string.install_apk_content, file.getName()))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, packageName.hashCode(), click,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build());
            // Stops at the first matching APK, so only one file is offered even when Download
            // holds several copies.
            return;
        }
    }

    private static CharSequence getLabel(PackageManager pm, String packageName) {
        try {
            // Falls back to the package name when the app is gone again, so the title always has a
            // name.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** A new AppInfo per app on each call, so callers may change them freely. */
    public static synchronized List<AppInfo> getInstalledApps() {
        // The map is read once and then reused until register or onReceive clears it.
        if (installedApps == null) {
            installedApps = readInstalledApps(BaseApp.getInstance().getContext());
        }
        List<AppInfo> apps = new ArrayList<>();
        for (Map.Entry<String, String> app : installedApps.entrySet()) {
            // A LinkedHashMap keeps the launcher query order, so the list comes out in that order.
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
        // Only apps with a launcher activity are found, so apps without an icon in the launcher
        // are not listed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, String> apps = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities is kept once, with the label of the first
            // one met; this app is left out.
            if (!packageName.equals(context.getPackageName()) && !apps.containsKey(packageName)) {
                apps.put(packageName, String.valueOf(info.activityInfo.applicationInfo.loadLabel(pm)));
            }
        }
        return apps;
    }
}

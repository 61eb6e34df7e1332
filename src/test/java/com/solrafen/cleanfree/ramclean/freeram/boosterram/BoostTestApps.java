/*
 * Sets up Robolectric's package manager and activity manager for boost tests. install registers
 * each package with a name from label, a plain icon and a launcher activity. run replaces the list
 * of running processes, and lastStopped reads back what the shadow activity manager recorded.
 * Because install uses label, tests can build the expected app names with the same method.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** User apps the launcher can open, and the processes ActivityManager reports running. */
public final class BoostTestApps {
    private BoostTestApps() {
    }

    /** Installs each package as a user app labelled "App " + its last name part, with an icon. */
    public static void install(String... packageNames) {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : packageNames) {
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = name;
            app.nonLocalizedLabel = label(name);
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = app;
            shadowOf(context.getPackageManager()).installPackage(info);
            // A ColorDrawable icon means code that loads the app icon gets a drawable.
            shadowOf(context.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.BLUE));
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = name;
            launcher.activityInfo.name = name + ".Main";
            launcher.activityInfo.applicationInfo = app;
            // The query carries setPackage, so each app gets its own launcher entry keyed by its
            // package; the activity name is the package plus .Main.
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name), launcher);
        }
    }

    public static String label(String packageName) {
        // For example, com.example.game gives "App game". For a name with no dot, lastIndexOf
        // returns -1, so the whole name is used.
        return "App " + packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /** The processes running, one per package, in the order given. */
    public static void run(String... packageNames) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : packageNames) {
            // Pids run 1000, 1001, … in argument order, and each process lists only its own
            // package.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 1000 + processes.size(), new String[]{name}));
        }
        // This replaces any list set before, so each call describes every running process.
        shadowOf(activityManager()).setProcesses(processes);
    }

    /** The package whose background processes were stopped last. */
    public static String lastStopped() {
        return shadowOf(activityManager()).getBackgroundPackage();
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }
}

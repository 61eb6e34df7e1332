/*
 * Registers one package with Robolectric's package manager: its label, its APK path and its
 * requested permissions, each marked granted, plus a launcher activity named the package plus
 * .Main. The ApplicationInfo returned is the one stored in the package, so tests can compare it or
 * read from it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** Installs apps with a launcher entry, granted permissions and an APK file, as the tests need. */
public final class InstalledApps {
    private InstalledApps() {
    }

    public static ApplicationInfo install(String packageName, String label, String apkPath, String... granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apkPath;
        info.requestedPermissions = granted;
        // There is one flag per permission, each REQUESTED_PERMISSION_GRANTED; with no permissions
        // both arrays are empty.
        info.requestedPermissionsFlags = new int[granted.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Unlike in BoostTestApps, this launcher query carries no package, so the entry is
        // registered under the general launcher intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        return info.applicationInfo;
    }
}

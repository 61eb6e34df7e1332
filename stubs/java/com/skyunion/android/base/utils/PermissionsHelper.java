/*
 * Stand-in for the maker's base library, written from the app's callers: permission checks,
 * runtime permission requests and the settings pages that grant the special permissions.
 *
 * requestPermissions asks through the activity; the answer arrives in the activity's
 * onRequestPermissionsResult (BaseActivity turns it into onPermissionsGranted /
 * onPermissionsDenied). When everything is held already the answer is delivered at once.
 */
package com.skyunion.android.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.Arrays;

public class PermissionsHelper {
    /** Request code of requestPermissions. */
    public static final int REQUEST_CODE_PERMISSIONS = 10001;
    private static final int REQUEST_CODE_USAGE_ACCESS = 10086;

    /** Showing windows and starting screens from the background needs "display over other apps". */
    public static boolean hasBackgroundPopPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Usage access ("apps with usage access" in settings). */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Permissions granted in a settings page rather than by the runtime dialog. */
    public static boolean hasSpecialPermission(Context context, String permission) {
        switch (permission) {
            case Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
                return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Manifest.permission.PACKAGE_USAGE_STATS:
                return hasUsageStatsPermission(context);
            case Manifest.permission.WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            default:
                return false;
        }
    }

    /** A runtime permission, or one of the special ones above. */
    public static boolean hasPermission(Context context, String permission) {
        switch (permission) {
            case Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
            case Manifest.permission.PACKAGE_USAGE_STATS:
            case Manifest.permission.WRITE_SETTINGS:
                return hasSpecialPermission(context, permission);
            default:
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /** True when every permission is held. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String permission, String... more) {
        return hasPermission(context, permission) && hasPermissions(context, more);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks for the permissions not held yet. When one of them was refused before and a listener
     * is given, the listener is asked first (see RationaleListener). context must be (or wrap)
     * an Activity; otherwise nothing is asked.
     */
    public static void requestPermissions(Context context, RationaleListener listener, String[] permissions) {
        Activity activity = findActivity(context);
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        if (hasPermissions(activity, permissions)) {
            int[] granted = new int[permissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(REQUEST_CODE_PERMISSIONS, permissions, granted);
            return;
        }
        boolean explain = false;
        for (String permission : permissions) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (explain && listener != null) {
            listener.showRequestPermissionRationale(REQUEST_CODE_PERMISSIONS, new Rationale() {
                @Override
                public void resume() {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
                }

                @Override
                public void cancel() {
                    int[] results = new int[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        results[i] = hasPermission(activity, permissions[i])
                                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    activity.onRequestPermissionsResult(REQUEST_CODE_PERMISSIONS, permissions, results);
                }
            });
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    public static void requestPermissions(Context context, RationaleListener listener, String permission, String... more) {
        String[] all = new String[more.length + 1];
        all[0] = permission;
        System.arraycopy(more, 0, all, 1, more.length);
        requestPermissions(context, listener, all);
    }

    /** Opens the usage-access settings page for a result with requestCode. */
    public static void requestUsageStatsPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void requestUsageStatsPermission(Activity activity) {
        requestUsageStatsPermission(activity, REQUEST_CODE_USAGE_ACCESS);
    }

    /**
     * Opens "display over other apps" for this app, for a result with requestCode; with newTask
     * the page opens in its own task and no result comes back.
     */
    public static void requestOverlayPermission(Activity activity, int requestCode, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        if (newTask) {
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Opens the details page of packageName (this app when null), for a result with requestCode. */
    public static void openAppDetailsSettings(Activity activity, int requestCode, String packageName) {
        String target = packageName == null ? activity.getPackageName() : packageName;
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + target)), requestCode);
    }

    /** Opens this app's details page, where its phone permission is switched, for a result. */
    public static void openPhoneFeatureSetting(Activity activity, int requestCode) {
        openAppDetailsSettings(activity, requestCode, null);
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openDeveloperOptions(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

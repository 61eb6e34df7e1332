/*
 * Stand-in for the maker's base library, written from the app's callers: device, ROM and
 * hardware facts the app's screens branch on.
 */
package com.skyunion.android.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.model.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    private static final Pattern VERSION = Pattern.compile("(\\d+(\\.\\d+)?)");

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    /** ROMs whose background pop-up switch an app cannot read: the user confirms the grant. */
    public static boolean isConfirmDevice() {
        return isManufacturer("xiaomi", "vivo", "oppo");
    }

    /** Older ROMs with their own pop-up manager, confirmed by the user as well. */
    public static boolean isLegacyConfirmDevice() {
        return isManufacturer("meizu", "huawei");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei", "honor");
    }

    /** ROMs with their own manager of which apps may start by themselves. */
    public static boolean isSelfStartRom() {
        return isManufacturer("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "letv");
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /** Full-screen gesture navigation instead of the three-button bar. */
    public static boolean isGestureNavigation() {
        Context context = BaseApp.getInstance().getContext();
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2
                || Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 1;
    }

    private static FingerprintManager fingerprintManager() {
        return (FingerprintManager) BaseApp.getInstance().getContext().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** The device has a fingerprint sensor. */
    public static boolean isFingerprintSupported() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    /** A sensor is there and at least one fingerprint is enrolled. */
    public static boolean isFingerprintUsable() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    private static String romVersionText() {
        String[] keys = {"ro.build.version.emui", "ro.build.version.opporom", "ro.vivo.os.version"};
        for (String key : keys) {
            String value = RomUtils.getSystemProperty(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return RomUtils.isFlyme() ? Build.DISPLAY : "";
    }

    /** The vendor ROM states a version (EMUI, ColorOS, Funtouch, Flyme). */
    public static boolean hasRomVersion() {
        return VERSION.matcher(romVersionText()).find();
    }

    /** The vendor ROM's version as major.minor, e.g. 4.1 for "EmotionUI_4.1"; 0 when unknown. */
    public static double getRomVersion() {
        Matcher matcher = VERSION.matcher(romVersionText());
        return matcher.find() ? Double.parseDouble(matcher.group(1)) : 0d;
    }

    /** The build states its time (ro.build.date.utc). */
    public static boolean hasRomBuildTime() {
        return getRomBuildTime() > 0;
    }

    /** When the system was built, in seconds since 1970; 0 when unknown. */
    public static long getRomBuildTime() {
        try {
            return Long.parseLong(RomUtils.getSystemProperty("ro.build.date.utc").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** dp in pixels of the device's display. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Total RAM in GB (2^30 bytes). */
    public static double getTotalMemory() {
        ActivityManager manager = (ActivityManager) BaseApp.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem / (1024d * 1024d * 1024d);
    }

    /** The apps the user installed (not system apps, not this app), with their labels. */
    public static List<AppInfo> getInstalledAppInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            apps.add(new AppInfo(info.packageName, String.valueOf(info.loadLabel(pm))));
        }
        return apps;
    }
}

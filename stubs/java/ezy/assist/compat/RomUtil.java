/*
 * Stand-in for the SettingsCompat library's RomUtil (ezy.assist.compat), written from the app's
 * callers: which vendor ROM runs, told by the system property it sets.
 */
package ezy.assist.compat;

public class RomUtil {

    /** MIUI (Xiaomi), which has its own manager of apps that may start by themselves. */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object name = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return name != null && !name.toString().isEmpty();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}

/*
 * Starts the app's screens and outside apps, passing each the extras it reads. Some entries do
 * work first. startDeepCleanResult deletes the given paths depth-first before showing the result.
 * tryShowRate records that it asked, so it asks at most once. launchGame checks that the game is
 * still installed. openInformationProtection goes through a permission dialog, a stored setting
 * and the notification database. Entries that take a Context add NEW_TASK when it is not an
 * Activity, since a non-activity context needs a new task to start an activity.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.ImageSolraFenScanAct;
import android.app.Activity;
import android.Manifest;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage.SolraFenAppManageAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionSingleDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.infor.SolraFenInforProtectAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.infor.SolraFenInforProtectNotificationListAct;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionNotificationDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.skyunion.android.base.utils.NetworkUtils;
import com.skyunion.android.base.utils.PermissionsHelper;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenSettingAct;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.skyunion.android.base.utils.CommonUtil;
import com.skyunion.android.base.utils.FileUtils;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameAccelelrateResultAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.SolraFenDeepResultAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile.SolraFenLargeFileAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission.SolraFenLockPermissionAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenPhotoInfoClearAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean.SolraFenAppSpecial;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel;

import java.io.File;
import java.util.List;
import java.util.Locale;

/** Opens the app's screens and other apps, as the screens ask for them. */
public class IntentUtil {

    /** Deletes the selected paths, then shows the deep clean result with the cleaned size. */
    public static void startDeepCleanResult(Activity activity, List<String> paths, long size) {
        // Deletion runs on the calling thread before the result opens. The size shown is the one
        // passed in, not measured from what was deleted.
        for (String path : paths) {
            deleteRecursively(new File(path));
        }
        // The source extra is always -1 from here, whichever screen asked.
        startTrashResult(activity, -1, size);
    }

    private static void deleteRecursively(File file) {
        // listFiles is null for a plain file, so a file goes straight to the delete. A folder is
        // emptied first, so its own delete runs on an empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        FileUtils.deleteFile(file.getPath());
    }

    /** The clean result for the size just cleaned (0: nothing was left to clean). */
    public static void startTrashResult(Activity activity, int source, long size) {
        // The result screen reads both extras under these keys. A size of 0 is passed through
        // unchanged.
        activity.startActivity(new Intent(activity, SolraFenDeepResultAct.class)
                .putExtra("intent_param_from", source)
                .putExtra("intent_trash_result_size", size));
    }

    /** The junk list: scan, select and clean. */
    public static void startTrashClean(Activity activity, int source) {
        // source goes under the same intent_param_from key that the result screen reads.
        activity.startActivity(new Intent(activity, SolraFenTrashList.class).putExtra("intent_param_from", source));
    }

    /** The special clean of a chat app of AppSpecialClean; WhatsApp's when packageName is null. */
    public static void startAppSpecialClean(Context context, String packageName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SolraFenAppSpecial.class)
                .putExtra(SolraFenAppSpecial.EXTRA_PACKAGE_NAME, packageName);
        // From a service or application context, starting an activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startBigFile(Activity activity) {
        activity.startActivity(new Intent(activity, SolraFenLargeFileAct.class));
    }

    /** Opens the file in another app that shows its type. */
    public static void openFile(Activity activity, String path, int trashType) {
        File file = new File(path);
        // Lower-cased with a fixed locale, so "JPG" maps to the same type in every language.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ENGLISH);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // getUriForFile throws IllegalArgumentException unless this authority names the app's
        // FileProvider and the file lies in one of its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this type.
            ToastUtils.show(R.string.open_file_no_app);
        }
    }

    /**
     * Asks once for a rating in the app store, in place of the feedback it was opened for;
     * false when it was asked before.
     */
    public static boolean tryShowRate(Activity activity) {
        // The flag is set before the dialog shows, so closing it without a choice still counts as
        // asked.
        if (SPHelper.getInstance().getBoolean("is_rate_dialog_shown", false)) {
            return false;
        }
        SPHelper.getInstance().putBoolean("is_rate_dialog_shown", true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_us_content)
                .setPositiveButton(R.string.rate_us_button,
                        (dialog, which) -> CommonUtil.openAppStore(activity, activity.getPackageName()))
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .show();
        return true;
    }

    /**
     * Launches a boosted game with its boost result under it, which shows when the user comes back.
     * A game that is no longer installed is refused with a toast.
     */
    public static void launchGame(Context context, GameModel game) {
        if (game == null) {
            return;
        }
        // Null for a package that is no longer installed or has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        if (launch == null) {
            ToastUtils.show(R.string.GameAcceleration_NotInstalled);
            return;
        }
        Intent result = new Intent(context, SolraFenGameAccelelrateResultAct.class).putExtra("key_game", game);
        // startActivities stacks the result screen under the game, so leaving the game lands on
        // the result.
        context.startActivities(new Intent[]{result, launch});
    }

    /** Software management (installed apps); goToApk opens its APK-file tab. */
    public static void startApkClean(Context context, boolean goToApk) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SolraFenAppManageAct.class).putExtra("TAG_IS_GO_APK", goToApk);
        // From a service or application context, starting an activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Information protection. Without notification access it first asks for it (its settings
     * page, with the floating guide). With hidden notifications waiting and protection on, their
     * list opens; else the protected apps.
     */
    public static void openInformationProtection(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Notification-listener access is granted only in system settings, never through a runtime
        // prompt, so the dialog sends the user there.
        if (!PermissionsHelper.hasSpecialPermission(activity, Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)) {
            PermissionSingleDialog dialog = new PermissionSingleDialog();
            dialog.setPermissionTitle(activity.getString(R.string.InformationProtection_Title));
            dialog.setMessage(R.string.InformationProtection_PermissionTip);
            // Dismissed before leaving, with state loss allowed, so the dismiss does not throw if
            // the activity has already saved its state.
            dialog.setOnOpenListener(() -> {
                dialog.dismissAllowingStateLoss();
                activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                FloatWindow.Companion.show(activity);
                // The listener is a Kotlin function type returning Unit, so this Java lambda must
                // return Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
            // On a plain Activity nothing is shown and the user gets no prompt.
            if (activity instanceof FragmentActivity) {
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
            }
            return;
        }
        // The && short-circuits, so the database is counted only when the direct-open setting is
        // on. Example: with the setting on and 3 stored notifications the list opens; with 0, the
        // protected apps open.
        boolean openList = SPHelper.getInstance().getBoolean("information_protection_direct_open_list", false)
                && new InformationProtectionNotificationDaoHelper().queryCount() > 0;
        activity.startActivity(new Intent(activity,
                openList ? SolraFenInforProtectNotificationListAct.class : SolraFenInforProtectAct.class));
    }

    /** The settings hub. */
    public static void openSettings(Activity activity) {
        // A null activity is ignored.
        if (activity != null) {
            activity.startActivity(new Intent(activity, SolraFenSettingAct.class));
        }
    }

    /** Feedback goes to the backend, so it can be written only while the device is online. */
    public static boolean isFeedbackAvailable(Context context) {
        // Only connectivity is checked; whether the backend can be reached is not tested.
        return NetworkUtils.isConnected(context);
    }

    /** App lock: its permission checklist, which goes on to setting or checking the lock. */
    public static void startAppLock(Activity activity) {
        activity.startActivity(new Intent(activity, SolraFenLockPermissionAct.class));
    }

    /** Clearing the location kept in the user's photos; autoScan starts the scan at once. */
    public static void startPhotoPrivacyClean(Activity activity, boolean autoScan) {
        activity.startActivity(new Intent(activity, SolraFenPhotoInfoClearAct.class)
                .putExtra(SolraFenPhotoInfoClearAct.EXTRA_AUTO_SCAN, autoScan));
    }

    /** The feature widget: asks the launcher to pin it, where the launcher can. */
    public static void openWidgets(Context context) {
        // A null context or a missing service leaves manager null, and nothing happens.
        android.appwidget.AppWidgetManager manager = context == null ? null
                : context.getSystemService(android.appwidget.AppWidgetManager.class);
        // When the launcher cannot pin widgets, nothing happens and the user sees no message.
        if (manager != null && manager.isRequestPinAppWidgetSupported()) {
            // With null extras and a null success callback, the launcher shows its own
            // confirmation and this code never learns the result.
            manager.requestPinAppWidget(new android.content.ComponentName(context,
                    com.solrafen.cleanfree.ramclean.freeram.provider.FunProvider.class), null, null);
        }
    }

    /** Photo compression works on the photos image clean finds: its scan. */
    public static void startPhotoCompress(Context context) {
        if (context != null) {
            // A null context is ignored. The scan screen builds its own intent through newIntent.
            context.startActivity(ImageSolraFenScanAct.newIntent(context));
        }
    }
}

/*
 * Stand-in for the maker's base library, written from the app's callers: small app-wide helpers
 * (tap debouncing, links, store page, sharing, the device account's e-mail).
 */
package com.skyunion.android.base.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

public class CommonUtil {
    private static final long FAST_CLICK_MS = 500L;
    private static long lastClickTime;

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The first account on the device whose name is an e-mail address, or null. */
    public static String getAccountEmail(Context context) {
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (RegexUtils.isEmail(account.name)) {
                return account.name;
            }
        }
        return null;
    }

    /** Opens a web or app link; false when nothing can open it. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens uri (an app link); when no app takes it, opens fallbackUrl instead. */
    public static void openUriWithFallback(Context context, String uri, String fallbackUrl) {
        if (!openUrl(context, uri)) {
            openUrl(context, fallbackUrl);
        }
    }

    /** The store page of packageName: the store app when present, else its web page. */
    public static void openAppStore(Context context, String packageName) {
        openUriWithFallback(context, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /** Shares content and url as plain text through the system chooser. */
    public static void shareText(Context context, String title, String chooserTitle, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        String text = TextUtils.isEmpty(url) ? content : (TextUtils.isEmpty(content) ? url : content + " " + url);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** ROMs with their own recents and gesture handling (MIUI, EMUI, ColorOS, Funtouch, Flyme). */
    public static boolean isSpecialRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
            case "huawei":
            case "honor":
            case "oppo":
            case "vivo":
            case "meizu":
                return true;
            default:
                return false;
        }
    }
}

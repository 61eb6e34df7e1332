/*
 * Wraps the system ClipboardManager in one lazily created instance, built from the application
 * context. getInstance returns null while the service is missing and tries again on the next call.
 * Clearing uses the platform call from API 28 on, and on older devices overwrites the clip with
 * empty text.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/** The system clipboard: copy plain text, or clear it. */
public class ClipboardHelper {
    private static ClipboardHelper instance;
    private final ClipboardManager clipboard;

    private ClipboardHelper(ClipboardManager clipboard) {
        this.clipboard = clipboard;
    }

    /** Null when the device has no clipboard service. */
    public static synchronized ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the cached instance from holding an activity.
            ClipboardManager manager = (ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
                return null;
            }
            instance = new ClipboardHelper(manager);
        }
        return instance;
    }

    public void copyText(String label, String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public void clearClipboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            // Before P there is no clear call, so an empty plain-text clip replaces whatever was
            // there.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}

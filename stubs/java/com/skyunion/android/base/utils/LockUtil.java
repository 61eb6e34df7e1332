/*
 * Stand-in for the maker's base library, written from the app's callers: helpers of the lock and
 * launcher flows.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.content.Intent;

public class LockUtil {
    /** Shows the launcher's home screen, as the home key does. */
    public static void backToHome(Context context) {
        context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

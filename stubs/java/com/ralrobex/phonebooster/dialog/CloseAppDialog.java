/*
 * Stand-in for the ad SDK's close-app dialog (its native ad is not rebuilt): asks whether to leave
 * the app; leaving finishes the activity.
 */
package com.ralrobex.phonebooster.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class CloseAppDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public CloseAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Exit the app?")
                .setPositiveButton("Exit", (d, which) -> activity.finish())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}

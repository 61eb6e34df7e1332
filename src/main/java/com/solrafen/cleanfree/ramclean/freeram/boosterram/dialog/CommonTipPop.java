/*
 * Shows a system AlertDialog with a title and a message on the given activity. Passing a listener
 * adds a Cancel button and reports both buttons to it; without one, only OK is shown and it just
 * closes the dialog.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.solrafen.cleanfree.ramclean.freeram.R;

/**
 * A tip with a title and a message: OK and Cancel when a listener is given, else OK alone.
 */
public class CommonTipPop {

    public interface OnOkNoListener {
        void onOk();

        void onCancel();
    }

    private final Activity activity;
    private final String title;
    private final String message;
    /**
     * May be null; the two-argument constructor passes null.
     */
    private final OnOkNoListener listener;

    public CommonTipPop(Activity activity, String title, String message, OnOkNoListener listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    public CommonTipPop(Activity activity, String title, String message) {
        this(activity, title, message, null);
    }

    public void showPop() {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.dialog_btn_confirm, (dialog, which) -> {
                    // OK is always present, so the listener is checked here.
                    if (listener != null) {
                        listener.onOk();
                    }
                });
        if (listener != null) {
            // Cancel exists only with a listener. Closing the dialog another way, such as the back
            // key, calls neither onOk nor onCancel.
            builder.setNegativeButton(R.string.dialog_btn_cancel, (dialog, which) -> listener.onCancel());
        }
        builder.show();
    }
}

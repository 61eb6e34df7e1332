/*
 * Shows short toasts with the application context, so they work from any thread and without an
 * activity. Every overload ends in show(String), which drops empty text and moves calls made off
 * the main thread onto it before the toast is built.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.skyunion.android.base.BaseApp;
import com.solrafen.cleanfree.ramclean.freeram.R;

/** Short toasts from anywhere: a call off the main thread is posted to it. */
public class ToastUtils {

    public static void show(String message) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A call from another thread re-enters show on the main thread, where this check then
        // passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseApp.post(() -> show(message));
            return;
        }
        Toast.makeText(BaseApp.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int message) {
        // The resource is resolved with the application context.
        show(BaseApp.getInstance().getContext().getString(message));
    }

    /** The answer to a sent feedback: thanks. */
    public static void showFeedbackSuccess(Context context) {
        show(context.getString(R.string.toast_feedback_success));
    }

    /** The answer to a feedback that could not be sent. */
    public static void showFeedbackFailed(Context context) {
        show(context.getString(R.string.toast_feedback_failed));
    }
}

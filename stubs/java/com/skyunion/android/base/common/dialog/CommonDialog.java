/*
 * Stand-in for the maker's base library, written from the app's callers: the base library's
 * confirm/cancel dialog. The app uses only its two button listener types (its own dialogs take
 * them); the clicked button's view is handed over.
 */
package com.skyunion.android.base.common.dialog;

import android.view.View;

public class CommonDialog {

    public interface ConfirmListener {
        void onConfirm(View view);
    }

    public interface CancleListener {
        void onCancel(View view);
    }
}

/*
 * Shows a confirmation dialog built from dialog_large_file_delete. Clean saves the "don't remind"
 * choice when it is ticked and then calls the listener; Cancel just closes the dialog.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.skyunion.android.base.common.dialog.CommonDialog;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;

/**
 * Asks before the selected large files are deleted; its "don't remind me again" box skips this
 * question from then on (large_file_delete_no_longer_remind).
 */
public class LargeFileDeleteConfirmDialog {
    private final Activity activity;
    private final CommonDialog.ConfirmListener listener;

    public LargeFileDeleteConfirmDialog(Activity activity, CommonDialog.ConfirmListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showDialog() {
        // Inflated without a parent because the AlertDialog supplies the container; the same view
        // is later passed to onConfirm.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_large_file_delete, null);
        CheckBox noLongerRemind = view.findViewById(R.id.cb_no_longer_remind);
        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .setPositiveButton(R.string.whitelist_Clean, (dialog, which) -> {
                    // The box is read at the moment Clean is tapped, and this code only ever sets
                    // the flag to true. Cancelling leaves it unchanged even if the box is ticked.
                    if (noLongerRemind.isChecked()) {
                        SPHelper.getInstance().putBoolean("large_file_delete_no_longer_remind", true);
                    }
                    listener.onConfirm(view);
                })
                .show();
    }
}

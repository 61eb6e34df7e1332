/*
 * Carries an Android View reference, set by the constructor and returned unchanged by getView.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import android.view.View;

/**
 * Title:TrashClearRAMCommand
 */
public class TrashClearRAMCommand {

    public TrashClearRAMCommand(View view) {
        this.view = view;
    }

    private View view;

    public View getView() {
        return view;
    }
}

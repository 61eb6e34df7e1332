/*
 * Finds the required recycler view by id in the activity's layout and assigns it to mRecyclerView;
 * unbind later clears that field and the stored target.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the recycler view of SolraFenLockPermissionAct from its layout.
 */
public class SolraFenLockPermissionAct_ViewBinding implements Unbinder {
    private SolraFenLockPermissionAct target;

    @UiThread
    public SolraFenLockPermissionAct_ViewBinding(SolraFenLockPermissionAct target, View view) {
        this.target = target;
        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_lock_permission, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SolraFenLockPermissionAct target = this.target;
        if (target != null) {
            this.target = null;
            target.mRecyclerView = null;
            return;
        }
        // A second unbind ends here, because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

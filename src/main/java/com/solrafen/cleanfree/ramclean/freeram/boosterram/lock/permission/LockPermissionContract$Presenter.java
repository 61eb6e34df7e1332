package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

/**
 * Marker type the view is parameterized with; it declares no methods.
 */
public interface LockPermissionContract$Presenter {
}

/*
 * Contract through which a reset-password screen receives the outcome of code verification.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import com.skyunion.android.base.IBaseFragmentView;

public interface ResetLockPswView extends IBaseFragmentView {
    void onVerifyResult(boolean success);
}

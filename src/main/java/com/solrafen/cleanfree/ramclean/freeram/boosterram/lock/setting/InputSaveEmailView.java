package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import com.skyunion.android.base.IBaseView;

/**
 * Save Valid Email View
 */
public interface InputSaveEmailView extends IBaseView {

    /**
     * Called with the result of saving the email
     *
     * @param isEmailAvailable Status
     */
    void onEmailSaveResult(boolean isEmailAvailable);
}

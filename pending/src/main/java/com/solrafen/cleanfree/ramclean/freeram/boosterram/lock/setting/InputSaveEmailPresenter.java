package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.content.Context;

import com.skyunion.android.base.BasePresenter;

/**
 * Presenter of the input save email page
 */
public class InputSaveEmailPresenter extends BasePresenter<InputSaveEmailView> {


    /**
     * Construction method
     *
     * @param context
     * @param baseView
     */
    public InputSaveEmailPresenter(Context context, InputSaveEmailView baseView) {
        super(context, baseView);
    }

    /**
     * Validate Email; always reports the email as invalid.
     *
     * @param email     Input user email
     * @return false
     */
    public boolean validateEmail(String email) {
        // The input is not inspected, so empty and null strings also return false.
        return false;
    }


}

package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.content.Context;

import com.skyunion.android.base.BasePresenter;
import com.skyunion.android.base.utils.RegexUtils;
import com.skyunion.android.base.utils.SPHelper;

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
     * Validate Email: true for a well-formed address.
     *
     * @param email     Input user email
     * @return whether it is an e-mail address
     */
    public boolean validateEmail(String email) {
        return RegexUtils.isEmail(email);
    }

    /**
     * Keeps the address as the safe e-mail and tells the view.
     */
    public void saveEmail(String email) {
        SPHelper.getInstance().putString("secret_email", email);
        viewRef.get().onEmailSaveResult(true);
    }


}

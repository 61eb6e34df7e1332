/*
 * Requests and checks e-mail verification codes through DataManager for the reset-lock-password
 * view. sendVerifyCode only shows a success or failure toast, while verifyCode reports the outcome
 * through onVerifyResult. Both calls run the request on the IO scheduler and deliver on the main
 * thread. Both are bound to the view's lifecycle, so results arriving after that lifecycle ends
 * are not delivered.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.content.Context;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ModifyEmailModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.SecureEmailModel;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;
import com.skyunion.android.base.BasePresenter;
import com.skyunion.android.base.utils.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Mailbox Verification Presenter
 */
public class MailboxValidationPresenter extends BasePresenter<ResetLockPswView> {


    /**
     * Construction method
     *
     * @param context
     * @param baseView
     */
    public MailboxValidationPresenter(Context context, ResetLockPswView baseView) {
        super(context, baseView);
    }

    /**
     * Request a verification code for the email
     */
    public void sendVerifyCode(String email) {
        SecureEmailModel secureEmailModel = new SecureEmailModel(email);
        // Both this request and the one in verifyCode carry business set to "1".
        secureEmailModel.business = "1";
        DataManager.getInstance()
                .sendMailCode(secureEmailModel)
                .compose(viewRef.get().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel -> {
                    // Only a toast is shown; the view is not told whether the send worked.
                    ToastUtils.show(context.getResources().getString(R.string.get_identifycode_success));
                }, throwable -> {
                    ToastUtils.show(context.getResources().getString(R.string.get_identifycode_fail));
                });
    }

    /**
     * Submit verification code
     * @param verifyCode    verification code
     */
    public void verifyCode(String verifyCode, String email) {
        ModifyEmailModel modifyEmailModel = new ModifyEmailModel();
        modifyEmailModel.business = "1";
        modifyEmailModel.verifycode = verifyCode;
        modifyEmailModel.email = email;
        DataManager.getInstance()
                .verifyMailCode(modifyEmailModel)
                .compose(viewRef.get().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel -> viewRef.get().onVerifyResult(true),
                        throwable -> {
                            // Any error is logged with its message and reported to the view as a
                            // failed verification.
                            L.log("validateCall err " + throwable.getMessage());
                            viewRef.get().onVerifyResult(false);
                        });
    }
}

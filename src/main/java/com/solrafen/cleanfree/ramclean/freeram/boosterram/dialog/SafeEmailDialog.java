/*
 * Lets the user change the stored safe e-mail address. initView shows the address saved under
 * "secret_email". Confirm checks the trimmed new text with RegexUtils.isEmail, saves it under the
 * same key and closes. A rejected address shows a toast and leaves the dialog open for another
 * try.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.skyunion.baseui.BaseDialog;
import com.skyunion.android.base.utils.RegexUtils;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;

/**
 * Shows the safe e-mail and lets the user replace it with another address.
 */
public class SafeEmailDialog extends BaseDialog {

    public interface OnClickListener {
        /** Confirm was tapped. */
        void confirm();

        void cancel();

        /** A new address was saved. */
        void complete();
    }

    private OnClickListener onClickListener;
    private EditText newEmail;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_safe_email;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_current_email)).setText(SPHelper.getInstance().getString("secret_email", ""));
        // Kept as a field because the confirm handler reads it on each tap.
        newEmail = view.findViewById(R.id.et_new_email);
    }

    @Override
    protected void initListener() {
        View view = getView();
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.cancel();
            }
            // Cancel leaves the stored address as it was.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onClickListener != null) {
                // confirm() fires on every tap, even when the address is then rejected. Only
                // complete() means a new address was saved.
                onClickListener.confirm();
            }
            String email = newEmail.getText().toString().trim();
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.show(getString(R.string.new_email_error));
                return;
            }
            SPHelper.getInstance().putString("secret_email", email);
            if (onClickListener != null) {
                onClickListener.complete();
            }
            dismissAllowingStateLoss();
        });
    }
}

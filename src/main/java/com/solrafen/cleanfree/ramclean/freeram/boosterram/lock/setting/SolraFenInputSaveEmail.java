/*
 * Screen where the user enters or picks the e-mail address used for the app lock, which is
 * validated and stored through InputSaveEmailPresenter. initData creates the presenter and
 * prefills the field from the device account when that value is a valid address. An account chosen
 * in the system picker is put into the field by onActivityResult. initListener wires the
 * delete-icon watcher, the keyboard scroll listener and three RxBus commands that finish the
 * screen. After a save, onEmailSaveResult either opens SolraFenResetLockPsw or finishes; onDestroy
 * re-arms the chooser flag and releases views and listeners.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.skyunion.baseui.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;
import com.solrafen.cleanfree.ramclean.freeram.command.FinishEmailCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.IsSelfCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.ResetLockCommand;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.CommonUtil;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.RegexUtils;
import com.skyunion.android.base.utils.SPHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Input Save Email Page
 */

public class SolraFenInputSaveEmail extends BaseActivity implements  InputSaveEmailView {

    InputSaveEmailPresenter presenter;

    private boolean showTipOnFocus;

    String email;

    TextView mSetEmailDesc;
    LinearLayout mLinearLayout;
    TextInputLayout mTextInputLayout;
    ImageView delete;
    TextInputEditText mTextInputEditText;
    TextView mBtn;
    ViewTreeObserver treeObserver;
    /**
     * Last scroll applied by the keyboard listener, in pixels.
     */
    int scrollOffset;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private TextWatcher textWatcher;
    /**
     * Matched in onActivityResult to recognise the account picker's result.
     */
    private int accountRequestCode = 200;
    /**
     * Non-zero when the intent's from_reset_password extra is set; it decides where a successful
     * save leads.
     */
    private int fromResetPassword = 0;
    /**
     * Re-checks finishing when it runs, then hops to the UI thread before opening the chooser.
     */
    private Runnable delayedAccountChooser = () -> {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> showAccountChooser());
    };

    private void showAccountChooser() {
        if (isFinishing()) {
            return;
        }
        // The flag is cleared after the first attempt, even below API O where no picker opens. The
        // chooser is therefore tried once, until onDestroy sets the flag again.
        if (SPHelper.getInstance().getBoolean("flag_show_email_account", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Asks the platform account picker for accounts of type com.google, and the true
                // argument makes it always prompt.
                Intent accountPickerIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, null, null, null, null);
                startActivityForResult(accountPickerIntent, accountRequestCode);
            }
            SPHelper.getInstance().putBoolean("flag_show_email_account", false);
        }
    }

    /**
     * Detaches listeners and drops view references before destruction. The layout listener is
     * removed only while its observer is alive, because removing from a dead observer throws.
     */
    private void releaseViews() {
        if( mTextInputLayout != null ) {
            mTextInputLayout.clearFocus();
            mTextInputLayout.removeAllViews();
            mTextInputLayout = null;
        }
        // The edit text is released only when a watcher exists, that is, after initListener has
        // run.
        if( mTextInputEditText != null && textWatcher != null ) {
            mTextInputEditText.clearFocus();
            mTextInputEditText.removeTextChangedListener(textWatcher);
            textWatcher = null;
            mTextInputEditText.setOnFocusChangeListener(null);
            mTextInputEditText = null;
        }

        if( layoutListener != null && treeObserver != null && treeObserver.isAlive() ) {
            treeObserver.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            treeObserver = null;
        }
        presenter = null;
    }

    private void clearInputFocus() {
        // Local copies are null-checked because releaseViews may already have cleared the fields.
        LinearLayout mTextInputLayout = this.mTextInputLayout;
        if (mTextInputLayout != null) {
            mTextInputLayout.clearFocus();
        }

        TextInputEditText mTextInputEditText = this.mTextInputEditText;
        if (mTextInputEditText != null) {
            mTextInputEditText.clearFocus();
        }
    }

    @Override
    public void onTitleBackClick() {
        // GuidePrevious is tracked only while is_first_install is still true, which is its
        // default.
        if (SPHelper.getInstance().getBoolean("is_first_install", true)) {
            trackEvent("GuidePrevious");
        }
        finish();
    }

    @Override
    public void onEmailSaveResult(boolean isEmailAvailable) {
        trackEvent("Applock_Setemail_Over");
        // From the reset-password flow, the reset screen is started and this screen stays open.
        // Otherwise the screen closes.
        if (fromResetPassword != 0) {
            startActivity(new Intent(this, SolraFenResetLockPsw.class));
        } else {
            finish();
        }
    }

    @Override
    public void onPageRightBtnClick() {

        if (isFinishing()) {
            return;
        }
        trackEvent("GuidemailboxSkipClick");
        // Skipping asks for confirmation first. Only confirm closes the screen without saving;
        // cancel keeps the user here.
        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.setContent(getString(R.string.skip_save_email_tip_desc));
        commonDialog.setConfirmText(getString(R.string.dialog_btn_confirm));
        commonDialog.setCancelText(getString(R.string.dialog_btn_cancel));
        commonDialog.setOnBtnCallBack(new CommonDialog.OnBtnCallBack() {
            @Override
            public void onCancel(@Nullable Integer integer) {
                trackEvent("GuidemailboxConfirmDialogCancelClick");
            }

            @Override
            public void onConfirm(@Nullable Integer integer) {
                trackEvent("GuidemailboxConfirmDialogConfirmClick");
                finish();
            }
        });
        commonDialog.show(getSupportFragmentManager(), "");
    }


    @Override
    public void onBackPressed() {
        // Focus is cleared before finishing, and going back never saves the typed address.
        clearInputFocus();
        finish();
    }

    @Override
    public void onDestroy() {
        // Re-arms the account chooser for the next time this screen is opened.
        SPHelper.getInstance().putBoolean("flag_show_email_account", true);
        releaseViews();
        super.onDestroy();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (mTextInputLayout != null) {
            // Highlights the input layout while the field has focus.
            mTextInputLayout.setSelected(hasFocus);
        }
        if( hasFocus && showTipOnFocus ) {
            BaseApp.postDelayed(delayedAccountChooser, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the account picker is used. A picked name that is not a
        // valid address is ignored.
        if( requestCode == accountRequestCode && resultCode == RESULT_OK ) {
            String input = data.getStringExtra("authAccount");
            if (RegexUtils.isEmail(input)) {
                mTextInputEditText.setText(input);
                delete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * A click on the button is validated (a valid address is saved, an invalid one stays in the
     * field to be corrected); the delete icon clears the field.
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.btn) {
            String inputEmail = mTextInputEditText.getText().toString().trim();
            boolean isValid = presenter.validateEmail(inputEmail);

            if(!isValid) {
                ToastUtils.show(getResources().getString(R.string.new_email_error));
            } else {
                presenter.saveEmail(inputEmail);
            }
        } else {
            // Any other clicked view is treated as the delete icon and empties the field.
            mTextInputEditText.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_save_email;
    }

    @Override
    public void initData() {
        presenter = new InputSaveEmailPresenter(getApplicationContext(), this);
        // This is 0 when the extra is absent, and then a save closes the screen.
        fromResetPassword = getIntent().getIntExtra("from_reset_password", 0);
        // If reading the device account throws SecurityException, the field is simply left empty.
        try {
            email = CommonUtil.getAccountEmail(getApplicationContext());

            if (RegexUtils.isEmail(email)) {
                mTextInputEditText.setText(email);
                delete.setVisibility(View.VISIBLE);
            }
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void initListener() {
        // Keeps the button visible above the keyboard; see scrollWhenKeyboardShown.
        scrollWhenKeyboardShown(mLinearLayout, mBtn);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delete != null && s != null) {
                    // The delete icon shows only while the field holds text.
                    delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
        mTextInputEditText.addTextChangedListener(textWatcher);
        // Each of the three bus commands closes this screen. bindToLifecycle ends these
        // subscriptions with the activity, and errors are ignored.
        RxBus.getDefault().toObservable(ResetLockCommand.class).compose(bindToLifecycle()).subscribe(command -> finish(), throwable -> {
        });
        RxBus.getDefault().toObservable(IsSelfCommand.class).compose(bindToLifecycle()).subscribe(command -> finish(), throwable -> {
        });
        RxBus.getDefault().toObservable(FinishEmailCommand.class).compose(bindToLifecycle()).subscribe(command -> finish(), throwable -> {
        });
    }

    /**
     * On every layout pass, measures how much of the window is hidden at the bottom, as decor
     * height minus the visible frame's bottom. Over 200 px is treated as the keyboard being up: if
     * the button's bottom is already above the visible bottom, the listener removes itself;
     * otherwise the board scrolls by the overlap plus 20 dp. At 200 px or less the board scrolls
     * back to the top and input focus is cleared.
     */
    private void scrollWhenKeyboardShown(View scrollBoard, View btn) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int rootInvisibleHeight = getWindow().getDecorView().getHeight() - r.bottom;
                L.log("rootInvisibleHeight == >> " + rootInvisibleHeight);

                if (rootInvisibleHeight > 200) {
                    int[] location = new int[2];
                    btn.getLocationInWindow(location);
                    int contentBottomLocationY = location[1] + btn.getHeight();
                    if (r.bottom > contentBottomLocationY) {
                        // Once the listener is removed, later keyboard changes no longer scroll
                        // the board.
                        if( layoutListener != null && treeObserver != null && treeObserver.isAlive() ) {
                            treeObserver.removeOnGlobalLayoutListener(this);
                        }
                        layoutListener = null;
                    } else {
                        // For example, with the button bottom at 1500, the visible bottom at 1200
                        // and density 2, the offset is 300 + 40 = 340 px.
                        scrollOffset = (contentBottomLocationY - r.bottom) + dpToPx(20);
                        scrollBoard.scrollTo(0, scrollOffset);
                    }
                } else {
                    scrollBoard.scrollTo(0, 0);
                    clearInputFocus();
                }
            }
        };

        treeObserver = scrollBoard.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    private int dpToPx(int dp) {
        // For example, 20 dp at density 2.75 gives round(55.0) = 55 px.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds the skip button to the title bar; its click goes to onPageRightBtnClick.
        titleBar.setPageRightBtn(this, 0, R.string.skip);
    }

    @Override
    protected void initPresenter() {
    }
}

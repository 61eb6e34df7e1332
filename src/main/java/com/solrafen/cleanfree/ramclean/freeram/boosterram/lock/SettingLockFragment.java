/*
 * Adds itself over the host's content view with a back-stack entry and collects the new secret
 * through onEntry. The first valid entry is kept, and the second must equal it. The pattern view
 * and the password field both deliver a String, so both follow the same rules. On a match the lock
 * is saved, the fragment pops itself, and the mode stored in its arguments picks the next step.
 * Switching between pattern and password restarts the entry.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.skyunion.baseui.BaseFragment;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.command.ResetLockCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.SetLockSuccessCommand;
import com.solrafen.cleanfree.ramclean.freeram.constants.Constants;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;
import com.solrafen.cleanfree.ramclean.freeram.widget.PatternLockView;

/**
 * Sets the lock: a pattern or a password, drawn or typed twice. Shown over an activity's content
 * to set the first lock (show), to change it (showWithTip) or after a password reset (startReset).
 */
public class SettingLockFragment extends BaseFragment {
    private static final int MODE_SET = 0;
    private static final int MODE_CHANGE = 1;
    private static final int MODE_RESET = 2;
    /**
     * Counted in characters of the entered String, for patterns as well as passwords: "123" is too
     * short, "1234" is accepted.
     */
    private static final int MIN_LENGTH = 4;

    /** The host hears that the first lock was set. */
    public interface OnLockSetListener {
        void onLockSet();
    }

    /**
     * Pattern by default; when a lock already exists, initView takes its type instead.
     */
    private int lockType = AppLockUtils.LOCK_TYPE_PATTERN;
    /** The first entry, waiting to be confirmed. */
    private String firstEntry;
    private TextView stepText;
    private PatternLockView patternView;
    private EditText passwordText;

    /** Sets the first lock; from names the feature that asked for it. */
    public void show(Activity activity, String from) {
        // Stored in a static field of Constants, not in the arguments, so it stays set after this
        // fragment is gone.
        Constants.lockFrom = from;
        attach(activity, MODE_SET, null);
    }

    public void showWithTip(Activity activity, String tip) {
        attach(activity, MODE_CHANGE, tip);
    }

    public static void startReset(Activity activity) {
        // Unlike show and showWithTip, this creates its own instance.
        new SettingLockFragment().attach(activity, MODE_RESET, null);
    }

    /**
     * Adding to android.R.id.content lays the fragment over the whole activity. addToBackStack
     * lets Back, or popBackStack in onLockSet, remove it again.
     */
    private void attach(Activity activity, int mode, String tip) {
        Bundle args = new Bundle();
        // Arguments are set before the transaction is committed, so initView and onLockSet can
        // read mode and tip.
        args.putInt("mode", mode);
        args.putString("tip", tip);
        setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, this, SettingLockFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_lock;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        TextView tip = view.findViewById(R.id.tv_lock_tip);
        tip.setText(requireArguments().getString("tip"));
        // show and startReset pass no tip, so the line is hidden for them.
        tip.setVisibility(tip.length() > 0 ? View.VISIBLE : View.GONE);
        stepText = view.findViewById(R.id.tv_lock_step);
        patternView = view.findViewById(R.id.pattern_view);
        passwordText = view.findViewById(R.id.et_password);
        if (AppLockUtils.isAppLockEnabled()) {
            lockType = AppLockUtils.getLockType();
        }
        showType();
    }

    @Override
    protected void initListener() {
        View view = requireView();
        patternView.setOnPatternListener(this::onEntry);
        view.findViewById(R.id.btn_password_ok).setOnClickListener(v -> onEntry(passwordText.getText().toString()));
        view.findViewById(R.id.tv_switch_type).setOnClickListener(v -> {
            lockType = lockType == AppLockUtils.LOCK_TYPE_PATTERN ? AppLockUtils.LOCK_TYPE_PASSWORD : AppLockUtils.LOCK_TYPE_PATTERN;
            showType();
        });
    }

    private void showType() {
        boolean pattern = lockType == AppLockUtils.LOCK_TYPE_PATTERN;
        // Any half-finished entry is thrown away, so switching type midway starts again from the
        // first step.
        firstEntry = null;
        patternView.clear();
        passwordText.setText("");
        patternView.setVisibility(pattern ? View.VISIBLE : View.GONE);
        requireView().findViewById(R.id.ll_password).setVisibility(pattern ? View.GONE : View.VISIBLE);
        stepText.setText(pattern ? R.string.lock_draw_pattern : R.string.lock_enter_password);
        ((TextView) requireView().findViewById(R.id.tv_switch_type)).setText(pattern ? R.string.lock_use_password : R.string.lock_use_pattern);
    }

    private void onEntry(String secret) {
        // Both inputs are cleared on every entry, whatever its outcome.
        patternView.clear();
        passwordText.setText("");
        // A too-short entry leaves firstEntry as it is, so a short try at the confirm step doesn't
        // send the user back to the start.
        if (secret.length() < MIN_LENGTH) {
            stepText.setText(R.string.lock_too_short);
        } else if (firstEntry == null) {
            firstEntry = secret;
            stepText.setText(R.string.lock_confirm);
        } else if (firstEntry.equals(secret)) {
            onLockSet(secret);
        } else {
            // A mismatch restarts from the first step: entering 1234 and then 1243 means both
            // entries are needed again.
            firstEntry = null;
            stepText.setText(R.string.lock_not_match);
        }
    }

    private void onLockSet(String secret) {
        AppLockUtils.saveLock(lockType, secret);
        // Marks that a lock has been set at least once.
        SPHelper.getInstance().putBoolean("is_first_setlock", false);
        FragmentActivity activity = requireActivity();
        // Removes this fragment from the host. The host activity itself stays, unless the mode is
        // reset.
        activity.getSupportFragmentManager().popBackStack();
        int mode = requireArguments().getInt("mode");
        if (mode == MODE_RESET) {
            RxBus.getDefault().post(new ResetLockCommand(lockType));
            // In reset mode the host exists only for the reset, so it closes too.
            activity.finish();
        } else if (mode == MODE_CHANGE) {
            ToastUtils.show(R.string.lock_changed);
        } else {
            // SetLockSuccessCommand is posted sticky. SolraFenUnLockAct implements the listener
            // and goes on to unlock.
            RxBus.getDefault().postSticky(new SetLockSuccessCommand());
            if (activity instanceof OnLockSetListener) {
                ((OnLockSetListener) activity).onLockSet();
            }
        }
    }
}

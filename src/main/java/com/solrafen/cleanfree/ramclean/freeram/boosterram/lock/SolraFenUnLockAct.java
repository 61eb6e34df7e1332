/*
 * Reads its extras, then shows the pattern or password pad for the stored lock type. With no lock
 * yet, it lays SettingLockFragment over itself, and that fragment's onLockSet callback leads
 * straight to onUnlocked. A matching pattern or password and a fingerprint success all end in
 * onUnlocked, which picks the next step from packageName, selfOpen and lockFrom. Fingerprint
 * listening starts in onResume and is cancelled in onPause. A ResetLockCommand switches the pad to
 * the new lock type.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.skyunion.baseui.BaseActivity;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.DeviceUtils;
import com.skyunion.android.base.utils.KeyboardUtils;
import com.skyunion.android.base.utils.PermissionsHelper;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting.SolraFenInputSaveEmail;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting.SolraFenLockSetting;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting.SolraFenResetLockPsw;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct;
import com.solrafen.cleanfree.ramclean.freeram.command.ResetLockCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.UpdateIntruderCommand;
import com.solrafen.cleanfree.ramclean.freeram.widget.PatternLockView;

import java.util.List;

import kotlin.Unit;

/**
 * The lock screen. Over a locked app (extra package_name, from LockService) the right pattern or
 * password unlocks that app. Opened by the app itself (extra is_self_open) it first sets a lock
 * when there is none, and once unlocked goes where lock_from says: the intruder photos, or else
 * the list of apps to lock. Wrong entries are counted; at the number set for intruder photos a
 * photo of the intruder is taken.
 */
public class SolraFenUnLockAct extends BaseActivity implements SettingLockFragment.OnLockSetListener {
    /**
     * Set only when the screen is opened over a locked app; its presence decides both the unlock
     * step and the Back handling.
     */
    private String packageName;
    private boolean selfOpen;
    private String lockFrom;
    /**
     * Only onUnlocked resets this, never a wrong entry, so the count runs across all attempts
     * while this screen lives.
     */
    private int errorCount;
    private TextView tipText;
    private PatternLockView patternView;
    private EditText passwordText;
    /**
     * Non-null only between onResume and onPause, while fingerprint listening is active.
     */
    private CancellationSignal fingerprintSignal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlock;
    }

    @Override
    protected void initExtras() {
        packageName = getIntent().getStringExtra("package_name");
        selfOpen = getIntent().getBooleanExtra("is_self_open", false);
        lockFrom = getIntent().getStringExtra("lock_from");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setSubPageTitle(R.string.applock_txt_title);
        tipText = findViewById(R.id.tv_unlock_tip);
        patternView = findViewById(R.id.pattern_view);
        passwordText = findViewById(R.id.et_password);
        // The default is false, so the trail shows unless is_hide_gesture_path is set.
        patternView.setHideTrail(SPHelper.getInstance().getBoolean("is_hide_gesture_path", false));
        if (AppLockUtils.isAppLockEnabled()) {
            showPad(AppLockUtils.getLockType());
        } else {
            // The fragment keeps lockFrom in Constants; once the lock is set, it calls onLockSet
            // here.
            new SettingLockFragment().show(this, lockFrom);
        }
    }

    private void showPad(int lockType) {
        boolean pattern = lockType == AppLockUtils.LOCK_TYPE_PATTERN;
        patternView.setVisibility(pattern ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_password).setVisibility(pattern ? View.GONE : View.VISIBLE);
        tipText.setText(pattern ? R.string.lock_draw_pattern : R.string.lock_enter_password);
    }

    @Override
    protected void initListener() {
        patternView.setOnPatternListener(this::check);
        findViewById(R.id.btn_unlock).setOnClickListener(v -> check(passwordText.getText().toString()));
        findViewById(R.id.tv_forget).setOnClickListener(v -> {
            // Without a saved secret_email, the user is first sent to enter one, with
            // from_reset_password 1. Otherwise the user goes straight to the reset page.
            if (TextUtils.isEmpty(SPHelper.getInstance().getString("secret_email", ""))) {
                startActivity(new Intent(this, SolraFenInputSaveEmail.class).putExtra("from_reset_password", 1));
            } else {
                openActivity(SolraFenResetLockPsw.class);
            }
        });
        // A lock reset through the e-mail may have changed the kind of lock.
        RxBus.getDefault().toObservable(ResetLockCommand.class).compose(bindToLifecycle())
                .subscribe(command -> showPad(command.getLockType()), throwable -> {
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only when a lock exists, the fingerprint switch is on and the device reports a
        // usable sensor.
        if (AppLockUtils.isAppLockEnabled() && SPHelper.getInstance().getBoolean("switch_fingerprint_status", false)
                && DeviceUtils.isFingerprintUsable()) {
            // A new signal is made each time, because a cancelled CancellationSignal stays
            // cancelled and onPause cancels the last one.
            fingerprintSignal = new CancellationSignal();
            // No crypto object, no flags and a null handler. Only success is handled, so failures
            // and errors leave the pad as it is.
            getSystemService(FingerprintManager.class).authenticate(null, fingerprintSignal, 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            onUnlocked();
                        }
                    }, null);
        }
    }

    @Override
    protected void onPause() {
        if (fingerprintSignal != null) {
            // Stops listening while the screen is not in front and clears the field for the next
            // onResume.
            fingerprintSignal.cancel();
            fingerprintSignal = null;
        }
        super.onPause();
    }

    private void check(String secret) {
        // Both inputs are cleared before checking, so every try starts empty.
        patternView.clear();
        passwordText.setText("");
        if (AppLockUtils.checkLock(secret)) {
            onUnlocked();
            return;
        }
        errorCount++;
        tipText.setText(R.string.lock_wrong);
        // The test uses == rather than >=, so one run of wrong entries takes at most one photo.
        // With the default of 3, the third wrong entry takes it and the fourth doesn't.
        if (errorCount == SPHelper.getInstance().getInt("intruder_error_count", 3)
                && SPHelper.getInstance().getBoolean("switch_snapshot_status", false)
                && PermissionsHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            // Without a package name, the photo is filed under an empty package.
            AppLockUtils.takeIntruderPhoto(this, packageName == null ? "" : packageName, photo -> {
                if (photo != null) {
                    SPHelper.getInstance().putString("find_intruder", photo.path);
                    SPHelper.getInstance().putBoolean("new_intruder_snaps_red_show", true);
                    UpdateIntruderCommand command = new UpdateIntruderCommand(true);
                    command.photo = photo;
                    command.intruderFlag = true;
                    RxBus.getDefault().post(command);
                }
                // The Kotlin callback returns Unit, so the Java lambda has to return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    private void onUnlocked() {
        // Clears the count so a later run of wrong entries can take a photo again.
        errorCount = 0;
        KeyboardUtils.hideSoftInput(this, passwordText);
        if (!TextUtils.isEmpty(packageName)) {
            // Marks the locked app unlocked in its LocalApp row before the screen closes.
            AppLockUtils.setUnlocked(packageName, true);
            finish();
        } else if (selfOpen && "entry_snapshot".equals(lockFrom)) {
            // When the app opens this screen from the snapshot entry, unlocking leads to the
            // intruder photos instead of the lock list.
            openActivity(SolraFenUseSnapshotAct.class);
            finish();
        } else if (selfOpen) {
            // The app list replaces the pad inside this same activity, which stays open.
            showApps();
        } else {
            finish();
        }
    }

    @Override
    public void onLockSet() {
        // A newly set lock counts as an unlock, so setting the first lock leads straight on.
        onUnlocked();
    }

    /** The launchable apps, each with a switch that locks it. */
    private void showApps() {
        findViewById(R.id.ll_unlock).setVisibility(View.GONE);
        findViewById(R.id.sv_apps).setVisibility(View.VISIBLE);
        // The settings button is added only once the app list shows.
        titleBar.setPageRightBtn(this, 0, R.string.lock_settings);
        LinearLayout list = findViewById(R.id.ll_apps);
        // Cleared first so that a second call doesn't add every row twice.
        list.removeAllViews();
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists launcher activities, not packages, so an app with two launcher activities gets two
        // rows.
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        for (ResolveInfo app : apps) {
            String appPackage = app.activityInfo.packageName;
            // This app itself is never offered for locking.
            if (appPackage.equals(getPackageName())) {
                continue;
            }
            CheckBox row = new CheckBox(this);
            row.setText(app.loadLabel(pm));
            row.setTag(appPackage);
            row.setChecked(AppLockUtils.isAppLocked(appPackage));
            // The listener is added after setChecked, so filling in the current state doesn't lock
            // or unlock anything.
            row.setOnCheckedChangeListener((view, checked) -> AppLockUtils.setAppLocked(this, appPackage, checked));
            list.addView(row);
        }
    }

    @Override
    protected void onPageRightBtnClick() {
        openActivity(SolraFenLockSetting.class);
    }

    @Override
    public void onBackPressed() {
        // Backing out of a locked app's lock screen goes home rather than into the app.
        if (!TextUtils.isEmpty(packageName) && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            return;
        }
        // Reached when a fragment is on the back stack, which this then pops, or when the screen
        // was not opened over a locked app.
        super.onBackPressed();
    }
}

/*
 * Lock settings screen: it shows the relock-timing tabs, the fingerprint and hide-trail switches
 * and the security email entry, and stores choices through SPHelper. Choices are passed on to
 * SettingPresenter. lockProperty holds the stored "lock_property" value read when the tabs were
 * built, and markUnlockTypeToast compares it with the stored value when the page closes. resumed
 * gates the tab handling and one fingerprint prompt. listening starts true and suppresses switch
 * callbacks until initListener sets it false. A ResetLockCommand posted on RxBus closes the page.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Optional;

import com.android.skyunion.baseui.BaseActivity;
import com.android.skyunion.language.LocalManageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonTipPop;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.SafeEmailDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingContract;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingLockFragment;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingPresenter;
import com.solrafen.cleanfree.ramclean.freeram.command.ResetLockCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.LocalAppDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.service.LockService;
import com.solrafen.cleanfree.ramclean.freeram.widget.LockSettingLayout;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.DeviceUtils;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;

import java.util.ArrayList;

/**
 * 锁屏设置总Activity
 */
public class SolraFenLockSetting extends BaseActivity implements SettingContract.View,
    LockSettingLayout.OnTabClickListener {

  LockSettingLayout mLockSettingLayout;
  CheckBox mSwitchFingerprint;
  CheckBox mSwitchHideTrail;
  TextView mTvEmailDesc;
  ImageView mIvEmailRed;

  SettingPresenter presenter;
  private LocalAppDaoHelper daoHelper;

  private SafeEmailDialog safeEmailDialog;
  private boolean resumed;

  /**
   * Snapshot of "lock_property" from setUpLockTabs; tabs are indexed by this value minus one.
   */
  private int lockProperty;

  // 锁屏方式有变化时，标记需要提示解锁方式
  private void markUnlockTypeToast() {
    // Raises the flag only when the stored value now differs from the snapshot, for example
    // snapshot 1 and stored 3.
    if (lockProperty != SPHelper.getInstance().getInt("lock_property", 1)) {
      SPHelper.getInstance().putBoolean("unlock_type_toast", true);
    }
  }

  // 前提：resumed表示Activity已经onResume
  private void handleTabClick(LockSettingLayout.Tab tab) {
    if (resumed) {
      switch (tab.titleRes) {
        default:
          break;
      }
    }
  }

  private void setUpLockTabs() {
    this.lockProperty = SPHelper.getInstance().getInt("lock_property", 1);
    ArrayList<LockSettingLayout.Tab> tabs = new ArrayList<>();
    tabs.add(new LockSettingLayout.Tab(R.string.setting_lock_left_app));
    tabs.add(new LockSettingLayout.Tab(R.string.setting_lock_screen_off));
    tabs.add(new LockSettingLayout.Tab(R.string.setting_lock_thirty_sec));
    // The fourth tab is added only when the stored value is 4, so position 3 exists exactly in
    // that case.
    if (lockProperty == 4) {
      tabs.add(new LockSettingLayout.Tab(R.string.setting_lock_one_min));
    }

    mLockSettingLayout.setUpData(tabs, this);
    // 设置当前打开页面
    int pos = lockProperty - 1;
    this.mLockSettingLayout.setCurrentTab(pos);
  }

  private void initUnlockFlagsIfNeeded() {
    // 该锁定方式下，重置本地应用的解锁标记
    if (LockService.lockMode == 2) {
      if (daoHelper != null) {
        daoHelper.initLocalAppIsSetUnLock();
      }
    }
  }

  private void releaseEmailDialog() {
    if (safeEmailDialog != null) {
      if (safeEmailDialog.isVisible()) {
        // dismissAllowingStateLoss is used because this runs from onStop, after the activity state
        // may already be saved, where a plain dismiss can throw.
        safeEmailDialog.dismissAllowingStateLoss();
      }
      safeEmailDialog = null;
    }
    // Runs even when no dialog exists, so the unlock-type flag is still checked on every finishing
    // stop.
    markUnlockTypeToast();
  }

  private void showSafeEmailDialog() {
    // Skipped while finishing, since showing a fragment dialog on a closing activity is pointless.
    if (isFinishing()) {
      return;
    }
    if (safeEmailDialog == null) {
      safeEmailDialog = new SafeEmailDialog();
      // Each callback drops the reference, so the next call builds a fresh dialog instead of
      // reusing a closed one.
      safeEmailDialog.setOnClickListener(new SafeEmailDialog.OnClickListener() {
        @Override
        public void confirm() {
          safeEmailDialog = null;
        }

        @Override
        public void cancel() {
          safeEmailDialog = null;
        }

        @Override
        public void complete() {
          safeEmailDialog = null;
        }
      });
    }
    safeEmailDialog.show(getSupportFragmentManager(), SafeEmailDialog.class.getName());
  }

  private void refreshEmailRedDot() {
    // An empty or missing "secret_email" counts as not set; both the home-page flag and the local
    // dot follow the same value.
    boolean hasNotSetEmail = TextUtils.isEmpty(SPHelper.getInstance().getString("secret_email", ""));
    // 主页里面的红点
    SPHelper.getInstance().putBoolean("flag_red_dot_home_setting", hasNotSetEmail);
    // 当前页面里面的红点
    mIvEmailRed.setVisibility(hasNotSetEmail ? View.VISIBLE : View.GONE);
  }

  /**
   * While true, onCheckedChanged returns at once, so checks set by initView do not write
   * preferences or call the presenter.
   */
  private boolean listening = true;

  @Override
  public void initView() {
    // 指纹开启
    if (DeviceUtils.isFingerprintUsable()) {
      // When fingerprint is unusable, the switch is forced off whatever was stored.
      mSwitchFingerprint.setChecked(SPHelper.getInstance().getBoolean("switch_fingerprint_status", false));
    } else {
      mSwitchFingerprint.setChecked(false);
    }
    // 隐藏解锁轨迹线开启
    mSwitchHideTrail.setChecked(SPHelper.getInstance().getBoolean("is_hide_gesture_path", false));
  }

  @Override
  public void initListener() {
    this.listening = false;
    // bindToLifecycle ends the subscription with the activity; errors from the stream are ignored.
    RxBus.getDefault().toObservable(ResetLockCommand.class)
        .compose(bindToLifecycle())
        .subscribe((command -> this.closePage()), (e -> {
        }));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_lock_setting;
  }

  @Override
  protected void initData() {

    initTitleBar();

    titleBar.setSubPageTitle(R.string.dialog_request_fail_yes);

    daoHelper = new LocalAppDaoHelper(this);
    setUpLockTabs();
  }

  @Override
  public void onTabClick(LockSettingLayout.Tab tab) {
    // Order: the resumed-gated tab handling, then the unlock-flag reset, then the presenter
    // receives the tab's title resource as the selection key.
    L.log("onTabClick " + getString(tab.titleRes) + " " + tab.titleRes);
    handleTabClick(tab);
    initUnlockFlagsIfNeeded();
    presenter.onLockTabSelected(tab.titleRes);
  }

  @Override
  protected void initPresenter() {
    presenter = new SettingPresenter(this, this);
  }

  private CommonTipPop fingerprintTipPop;

  public void showFingerprintInvalidDialog() {
    trackEvent("LockSettingsFingerprintInvalidDialogShow");
    // The popup is built on first use and reused later; its buttons do nothing beyond closing it.
    if (fingerprintTipPop == null) {
      fingerprintTipPop = new CommonTipPop(this, getString(R.string.dialog_common_title),
          getString(R.string.dialog_fingerprint_invalid), new CommonTipPop.OnOkNoListener() {
        @Override
        public void onOk() {
        }

        @Override
        public void onCancel() {
        }
      });
    }
    fingerprintTipPop.showPop();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with the stored locale before attaching, so resources load in the
    // chosen language.
    super.attachBaseContext(LocalManageUtil.setLocale(newBase));
  }

  @Override
  public void onTitleBackClick() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // A fragment that reports it handled back consumes the press; otherwise the fragment back
    // stack is popped, and the activity finishes only when that stack is empty.
    if (this.currentFragment != null) {
      if (this.currentFragment == null || this.currentFragment.handleBackPressed()) {
        return;
      }
    }

    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      finish();
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  @Optional
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // 通过代码设置开关的时候，不用执行该方法
    if (this.listening) {
      return;
    }
    switch (buttonView.getId()) {
      //指纹开锁
      case R.id.switch_fingerprint:
        // Stores the choice and informs the presenter only when fingerprint is usable; otherwise
        // the switch snaps back to off.
        if (DeviceUtils.isFingerprintUsable()) {
          SPHelper.getInstance().putBoolean("switch_fingerprint_status", isChecked);
          presenter.setFingerprintEnabled(isChecked);
        } else {
          mSwitchFingerprint.setChecked(false);
          // If the device supports fingerprint and the screen is resumed, a prompt to set up a
          // fingerprint is shown; in every other case, including supported but not resumed, the
          // invalid-fingerprint dialog appears.
          if (DeviceUtils.isFingerprintSupported() && resumed) {
            if (isFinishing()) {
              return;
            }
            CommonTipPop pop = new CommonTipPop(this, getString(R.string.dialog_common_title),
                getString(R.string.toast_setup_fingerprint_first));

            pop.showPop();
          } else {
            showFingerprintInvalidDialog();
          }
        }
        break;
      //隐藏解锁轨迹线
      case R.id.switch_hide_trail:
        SPHelper.getInstance().putBoolean("is_hide_gesture_path", isChecked);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshed on every resume so the dot clears after an email is saved on another screen.
    refreshEmailRedDot();
    resumed = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Dialog cleanup and the unlock-type check happen only on a stop that ends the activity, not
    // when it is merely backgrounded.
    if (isFinishing()) {
      releaseEmailDialog();
    }
  }

  public void onViewClick(View view) {

    switch (view.getId()) {
//      修改密码
      case R.id.tv_change_pass:
        trackEvent("Applock_ChangePass_Click");
        SettingLockFragment fragment = new SettingLockFragment();
        fragment.showWithTip(this, getString(R.string.set_lock_tip));

        break;
      //修改邮箱
      case R.id.tv_change_mail:
        trackEvent("Applock_ChangeMail_Click");
        // With no saved email the input screen opens; with one, the security email dialog is
        // shown.
        if (TextUtils.isEmpty(SPHelper.getInstance().getString("secret_email", ""))) {
          // 代表第一次设置密保邮箱
          Intent intent = new Intent(this, SolraFenInputSaveEmail.class);
          intent.putExtra("is_first_setting_email", false);
          startActivity(intent);
        } else {
          showSafeEmailDialog();
        }
        break;

      default:
        break;
    }
  }
}

/*
 * Lets the user pick one of two charging screen styles and stores the choice as the boolean
 * "choose_style1" in SPHelper (default true means style 1). When
 * PermissionUtilKt.isPermissionGranted is false, a tap only records the style in selectedStyle and
 * opens a permission dialog. The dialog sends the user to system settings. Then either a confirm
 * dialog asks the user, or a one-second poll waits for the background pop permission. The stored
 * choice is applied later by applySelectedStyle, from onResume once permission is granted or from
 * the confirm dialog. The poll is disposed in onDestroy.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.charge;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.skyunion.baseui.BaseActivity;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionUserConfirmDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionSingleDialog;
import com.solrafen.cleanfree.ramclean.freeram.util.PermissionUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.utils.CommonUtil;
import com.skyunion.android.base.utils.DeviceUtils;
import com.skyunion.android.base.utils.PermissionsHelper;
import com.skyunion.android.base.utils.SPHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Des:充电界面选择
 */

public class SolraFenChargeStyleAct extends BaseActivity {

    /**
     * Filled by the view binding from R.id.style1 and R.id.style2; ic_choose marks the selected
     * style and ic_un_choose the other.
     */
    ImageView style1;
    ImageView style2;
    /**
     * Both dialogs are created on first use and reused, so their listeners are attached only once.
     */
    private PermissionUserConfirmDialog permissionConfirmDialog;
    private PermissionSingleDialog permissionSingleDialog;
    /**
     * Subscription of the running permission poll; null when no poll is active.
     */
    private Disposable delayDisposable;

    /**
     * 0 means no pending choice; 1 or 2 is the style tapped while permission was missing, kept
     * until applySelectedStyle consumes it.
     */
    private int selectedStyle = 0;

    /**
     * Can be called any number of times: with no poll it only sets the field to null again.
     */
    private void disposePermissionCheck() {
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
        delayDisposable = null;
    }

    // Waits for the background pop permission, then brings this screen back
    private void startPermissionCheck() {
        // Cancels an earlier poll first, so repeated dialog taps never leave two intervals
        // running.
        disposePermissionCheck();
        // Observable.interval runs on RxJava's computation scheduler and first emits after one
        // second.
        delayDisposable =
            Observable.interval(1L, TimeUnit.SECONDS).subscribe(aLong -> {
                if (PermissionsHelper.hasBackgroundPopPermission(BaseApp.getInstance().getContext())) {
                    trackEvent("BatteryProtection_HoutaiPermission_Opened");
                    openActivity(SolraFenChargeStyleAct.class);
                    // Disposing right after a success stops further ticks, so the activity is
                    // opened only once per poll.
                    disposePermissionCheck();
                }
            }, throwable -> {
            });

    }

    /**
     * Consumes the pending choice exactly once: style 1 writes true, style 2 writes false, and
     * selectedStyle goes back to 0, so a later onResume or confirm changes nothing. With 0 the
     * method does nothing.
     */
    private void applySelectedStyle() {
        if (selectedStyle == 1) {
            style1.setImageResource(R.drawable.ic_choose);
            style2.setImageResource(R.drawable.ic_un_choose);
            SPHelper.getInstance().putBoolean("choose_style1", true);
            selectedStyle = 0;
        } else if (selectedStyle == 2) {
            style2.setImageResource(R.drawable.ic_choose);
            style1.setImageResource(R.drawable.ic_un_choose);
            SPHelper.getInstance().putBoolean("choose_style1", false);
            selectedStyle = 0;
        }
    }

    private void showPermissionConfirmDialog() {
        if (permissionConfirmDialog == null) {
            permissionConfirmDialog = new PermissionUserConfirmDialog();
            permissionConfirmDialog.setBackgroundPopMode();
            // Retry sends the user to the permission settings again.
            permissionConfirmDialog.setOnRetryListener(() -> {
                PermissionUtilKt.openPermissionSetting(BaseApp.getInstance().getContext());
                return null;
            });
            // Confirm accepts the user's answer without checking the permission. It stores
            // open_background_pop_permission and applies the pending style.
            permissionConfirmDialog.setOnConfirmListener(() -> {
                if (permissionSingleDialog.isVisible()) {
                    permissionSingleDialog.dismissAllowingStateLoss();
                }
                SPHelper.getInstance().putBoolean("open_background_pop_permission", true);
                trackEvent("BatteryProtection_HoutaiPermission_Opened");
                applySelectedStyle();
                return null;
            });
        }
        // Fragment dialogs are not shown on a finishing activity.
        if (!isFinishing()) {
            permissionConfirmDialog.show(getSupportFragmentManager());
        }
    }

    private void requestPermission() {
        if (permissionSingleDialog == null) {
            permissionSingleDialog = new PermissionSingleDialog();
            permissionSingleDialog.setPermissionTitle(PermissionUtilKt.getPermissionTitle(this));
            permissionSingleDialog.setMessage(R.string.ChargeProtection_Permission);
            // Runs when the user chooses to open settings from the single permission dialog.
            permissionSingleDialog.setOnOpenListener(() -> {

                // Repeated fast taps are dropped, so settings and the poll start only once.
                if (CommonUtil.isFastClick()) {
                    return null;
                }
                trackEvent("BatteryProtection_HoutaiPermission_Click");
                if (permissionSingleDialog.isVisible()) {
                    permissionSingleDialog.dismissAllowingStateLoss();
                }
                PermissionUtilKt.openPermissionSetting(this);
                // The floating window appears 500 ms after settings open, unless this activity is
                // finishing by then; onResume hides it again.
                Runnable runnable = () -> {
                    if (SolraFenChargeStyleAct.this.isFinishing()) {
                        return;
                    }
                    FloatWindow.Companion.show(BaseApp.getInstance().getContext());
                };

                BaseApp.postDelayed(runnable, 500L);
                // Legacy confirm devices below Lollipop (API 21), and confirm devices where
                // requiresUserConfirm holds, get the confirm dialog. All other devices are polled.
                if ((DeviceUtils.isLegacyConfirmDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    || (DeviceUtils.isConfirmDevice() && PermissionUtilKt.requiresUserConfirm(
                    this))) {
                    showPermissionConfirmDialog();
                } else {
                    startPermissionCheck();
                }

                return null;
            });
        }
        if (!isFinishing()) {
            permissionSingleDialog.show(getSupportFragmentManager());
            trackEvent("BatteryProtection_HoutaiPermission_Show");
        }
    }

    /**
     * Called by the binding's debounced click listeners. With permission, the tapped style is
     * applied and saved at once; without it, the tap becomes a pending choice.
     */
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.style1:
                if (PermissionUtilKt.isPermissionGranted(this)) {
                    style1.setImageResource(R.drawable.ic_choose);
                    style2.setImageResource(R.drawable.ic_un_choose);
                    SPHelper.getInstance().putBoolean("choose_style1", true);
                } else {
                    selectedStyle = 1;
                    requestPermission();
                }
                break;
            case R.id.style2:
                if (PermissionUtilKt.isPermissionGranted(this)) {
                    style2.setImageResource(R.drawable.ic_choose);
                    style1.setImageResource(R.drawable.ic_un_choose);
                    SPHelper.getInstance().putBoolean("choose_style1", false);
                } else {
                    selectedStyle = 2;
                    requestPermission();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposePermissionCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from settings with permission granted applies the pending style. The floating
        // window is hidden on every resume.
        if (PermissionUtilKt.isPermissionGranted(this)) {
            applySelectedStyle();
        }
        FloatWindow.Companion.hide();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        titleBar.setSubPageTitle(R.string.ChargeProtection_Title);
        // The saved style is shown only when permission is granted; if nothing was saved, style 1
        // is marked. Without permission both images keep their layout defaults.
        if (PermissionUtilKt.isPermissionGranted(this)) {
            if (SPHelper.getInstance().getBoolean("choose_style1", true)) {
                style1.setImageResource(R.drawable.ic_choose);
                style2.setImageResource(R.drawable.ic_un_choose);
            } else {
                style2.setImageResource(R.drawable.ic_choose);
                style1.setImageResource(R.drawable.ic_un_choose);
            }
            SPHelper.getInstance().getBoolean("choose_style1", true);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerRxBus() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_style;
    }
}

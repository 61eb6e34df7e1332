/*
 * Binds the lock settings layout to SolraFenLockSetting: it fills the target's view fields by id
 * and attaches listeners that forward check changes and clicks to the target. Every view that gets
 * a listener is also kept in a field of this binding, so unbind can remove exactly those
 * listeners. The two text rows have no field on the target; they exist only as click sources.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.widget.LockSettingLayout;

/**
 * Binds the views of SolraFenLockSetting. Both switches share onCheckedChanged and both text rows
 * share onViewClick; each handler tells its views apart by id.
 */
public class SolraFenLockSetting_ViewBinding implements Unbinder {
  private SolraFenLockSetting target;

  private View viewSwitchFingerprint;

  private View viewSwitchHideTrail;

  private View viewChangePass;

  private View viewChangeMail;

  @UiThread
  public SolraFenLockSetting_ViewBinding(SolraFenLockSetting target, View source) {
    this.target = target;

    View view;
    target.mLockSettingLayout = Utils.findRequiredViewAsType(source, R.id.lock_setting_layout, "field 'mLockSettingLayout'", LockSettingLayout.class);
    // findRequiredView throws when the id is missing, so a layout change that drops a switch fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint'");
    target.mSwitchFingerprint = Utils.castView(view, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", CheckBox.class);
    viewSwitchFingerprint = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user taps and for setChecked calls alike; the target's listening flag decides
        // which of them are acted on.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_hide_trail, "field 'mSwitchHideTrail'");
    target.mSwitchHideTrail = Utils.castView(view, R.id.switch_hide_trail, "field 'mSwitchHideTrail'", CheckBox.class);
    viewSwitchHideTrail = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.mTvEmailDesc = Utils.findRequiredViewAsType(source, R.id.tv_email_desc, "field 'mTvEmailDesc'", TextView.class);
    target.mIvEmailRed = Utils.findRequiredViewAsType(source, R.id.iv_email_red, "field 'mIvEmailRed'", ImageView.class);
    // Kept only in viewChangePass, so the listener can be removed during unbind.
    view = Utils.findRequiredView(source, R.id.tv_change_pass, "method 'onViewClick'");
    viewChangePass = view;
    // DebouncingOnClickListener ignores a click that arrives while another is still being handled,
    // which stops a double tap from opening two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_mail, "method 'onViewClick'");
    viewChangeMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SolraFenLockSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any later unbind call throw at the check above.
    this.target = null;

    target.mLockSettingLayout = null;
    target.mSwitchFingerprint = null;
    target.mSwitchHideTrail = null;
    target.mTvEmailDesc = null;
    target.mIvEmailRed = null;

    ((CompoundButton) viewSwitchFingerprint).setOnCheckedChangeListener(null);
    viewSwitchFingerprint = null;
    ((CompoundButton) viewSwitchHideTrail).setOnCheckedChangeListener(null);
    viewSwitchHideTrail = null;
    viewChangePass.setOnClickListener(null);
    viewChangePass = null;
    viewChangeMail.setOnClickListener(null);
    viewChangeMail = null;
  }
}

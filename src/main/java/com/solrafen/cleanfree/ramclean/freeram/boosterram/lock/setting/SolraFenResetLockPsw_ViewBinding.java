/*
 * Binds the recovery layout to SolraFenResetLockPsw: it fills the email label, the code input and
 * the countdown button, and sends clicks to the target's onViewClick. The countdown button is both
 * a field and a click source; the verify button is only a click source. Each clickable view is
 * kept here so unbind can detach its listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.widget.CountDownButton;

/**
 * Binds the views of SolraFenResetLockPsw. The code button and the verify button both call
 * onViewClick.
 */
public class SolraFenResetLockPsw_ViewBinding implements Unbinder {
  private SolraFenResetLockPsw target;

  private View viewCountDownButton;

  private View viewVerify;

  @UiThread
  public SolraFenResetLockPsw_ViewBinding(SolraFenResetLockPsw target, View source) {
    this.target = target;

    View view;
    target.mSecretEmail = Utils.findRequiredViewAsType(source, R.id.secret_email, "field 'mSecretEmail'", TextView.class);
    target.resetIdentify = Utils.findRequiredViewAsType(source, R.id.reset_identify, "field 'resetIdentify'", EditText.class);
    // findRequiredView throws if tv_confirm is missing, and castView throws if it is not a
    // CountDownButton.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mCountDownButton' and method 'onViewClick'");
    target.mCountDownButton = Utils.castView(view, R.id.tv_confirm, "field 'mCountDownButton'", CountDownButton.class);
    viewCountDownButton = view;
    // The debouncing listener drops a click that arrives while another is still being handled, so
    // a fast double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_request, "method 'onViewClick'");
    viewVerify = view;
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
    SolraFenResetLockPsw target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind throw at the check above.
    this.target = null;

    target.mSecretEmail = null;
    target.resetIdentify = null;
    target.mCountDownButton = null;

    // Listeners are removed so the buttons stop calling the activity once the binding is released.
    viewCountDownButton.setOnClickListener(null);
    viewCountDownButton = null;
    viewVerify.setOnClickListener(null);
    viewVerify = null;
  }
}

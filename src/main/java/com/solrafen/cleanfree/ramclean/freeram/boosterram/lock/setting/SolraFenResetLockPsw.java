/*
 * Password recovery screen: it shows the saved security email, sends a verification code to it and
 * verifies the code the user types. The work goes through MailboxValidationPresenter, which
 * reports back through onVerifyResult. The presenter and the email are set in initView, so clicks
 * depend on initView having run first. Leaving by back or the title bar posts FinishEmailCommand
 * on RxBus.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.skyunion.baseui.BaseActivity;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingLockFragment;
import com.solrafen.cleanfree.ramclean.freeram.command.FinishEmailCommand;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;
import com.solrafen.cleanfree.ramclean.freeram.widget.CountDownButton;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.KeyboardUtils;
import com.skyunion.android.base.utils.SPHelper;

public class SolraFenResetLockPsw extends BaseActivity implements ResetLockPswView {

  TextView mSecretEmail;
  EditText resetIdentify;
  CountDownButton mCountDownButton;
  MailboxValidationPresenter presenter;

  /**
   * Read once in initView; an email saved later is not picked up until the activity is recreated.
   */
  String secretEmail;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_reset_lock_psw;
  }

  @Override
  protected void initPresenter() {

  }

  @Override
  public void initView() {
    secretEmail = SPHelper.getInstance().getString("secret_email", "");
    mSecretEmail.setText(secretEmail);
    // Created here rather than in initPresenter, which is left empty.
    presenter = new MailboxValidationPresenter(this, this);
  }

  @Override
  protected void initData() {

    initTitleBar();

    titleBar.setSubPageTitle(R.string.applock_txt_title);
  }

  @Override
  public void initListener() {

  }

  //ResetLockPswView接口的实现
  @Override
  public void onVerifyResult(boolean result) {
    if (result) {
      trackEvent("Applock_FindPassword_Over");
      // The keyboard is hidden before the reset flow starts so it does not stay over the next
      // screen.
      KeyboardUtils.hideSoftInput(this, resetIdentify);
      SettingLockFragment.startReset(this);
    } else {
      ToastUtils.show(getResources().getString(R.string.email_verification_fail));
    }
  }

  @Override
  public void onTitleBackClick() {
    finish();
    // Posted after finish so listeners elsewhere can close the rest of the email flow.
    RxBus.getDefault().post(new FinishEmailCommand());
  }

  @Override
  public void onBackPressed() {
    finish();
    RxBus.getDefault().post(new FinishEmailCommand());
  }

  @Override
  public void onPause() {
    super.onPause();
    // Hiding the keyboard on pause keeps it from lingering when another screen comes to the front.
    KeyboardUtils.hideSoftInput(this, resetIdentify);
  }

  public void onViewClick(View view) {

    switch (view.getId()) {
//        重置密码的点击事件
      case R.id.btn_request:
        trackEvent("Applock_FindPassword_Done");
        presenter.verifyCode(resetIdentify.getText().toString(), secretEmail);
        break;
//    mCountDownButton的点击事件
      case R.id.tv_confirm:
        trackEvent("Applock_FindPassword_Request");
        // The countdown starts before the send request, so the button is already counting when the
        // presenter sends the code.
        mCountDownButton.startCountDown();
        presenter.sendVerifyCode(secretEmail);
        break;

      default:
        break;
    }
  }
}

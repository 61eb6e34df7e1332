/*
 * ButterKnife binding for SplashSolraFenActivity. The constructor looks up each view in the given
 * source view and stores it in the activity's field, casting it where a type is given. unbind
 * drops the activity reference first and then nulls every field. A second unbind therefore throws
 * instead of running quietly.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;

/**
 * Binds the splash layout's views into the activity's fields.
 */
public class SplashSolraFenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind is detected.
   */
  private SplashSolraFenActivity target;

  @UiThread
  public SplashSolraFenActivity_ViewBinding(SplashSolraFenActivity target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing or the view has another type, ButterKnife
    // throws an IllegalStateException that names the field.
    target.lySplash = Utils.findRequiredViewAsType(source, R.id.ly_splash, "field 'lySplash'", RelativeLayout.class);
    target.lySplashView1 = Utils.findRequiredViewAsType(source, R.id.ly_splash_view1, "field 'lySplashView1'", RelativeLayout.class);
    target.lySplashView2 = Utils.findRequiredViewAsType(source, R.id.ly_splash_view2, "field 'lySplashView2'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mTvSplashDesc = Utils.findRequiredViewAsType(source, R.id.tv_splash_desc, "field 'mTvSplashDesc'", TextView.class);
    target.mKKSTextView = Utils.findRequiredViewAsType(source, R.id.kss_logo, "field 'mKKSTextView'", TextView.class);
    // Stored as a plain View, so no cast is checked.
    target.ivScCancel = Utils.findRequiredView(source, R.id.iv_sc_cancel, "field 'ivScCancel'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Stored as a ViewStub, so the privacy layout is not inflated until the activity asks for it.
    target.mPrivacyPolicyViewStub = Utils.findRequiredViewAsType(source, R.id.vs_privacy_policy, "field 'mPrivacyPolicyViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashSolraFenActivity target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after it is unbound.
    target.lySplash = null;
    target.lySplashView1 = null;
    target.lySplashView2 = null;
    target.icon = null;
    target.mTvAppName = null;
    target.mTvSplashDesc = null;
    target.mKKSTextView = null;
    target.ivScCancel = null;
    target.progressBar = null;
    target.mPrivacyPolicyViewStub = null;
  }
}

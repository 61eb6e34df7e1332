/*
 * Shows a result screen after a notification cleanup, fading and scaling in an icon and a label
 * while calling ad helpers. getLayoutId and the init hooks override BaseActivity. initView hides
 * the icon, label and ad container, colours the status and title bars, schedules the entrance
 * animation and a delayed callback, and posts a RefreshNotesCommand on the RxBus. initData calls
 * the full-screen, banner and native-banner helpers and sets the label text.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.skyunion.baseui.BaseActivity;
import com.ralrobex.phonebooster.control.Monitor;
import com.ralrobex.phonebooster.utils.CallToAction;
import com.phonecooler.junk.DisplayUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.UpdateVipView;
import com.solrafen.cleanfree.ramclean.freeram.command.RefreshNotesCommand;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.L;

/**
 * 清理完成全屏广告界面
 */
public class NotiSolraFenResultAct extends BaseActivity {
    /**
     * These view fields are assigned by NotiSolraFenResultAct_ViewBinding and nulled by its
     * unbind, which is why the delayed animation checks them for null.
     */
    RelativeLayout layoutAd;
    TextView tvCleanedSize;
    ImageView ivCleanIcon;
    UpdateVipView updateVipView;

    private ObjectAnimator cleanAnimator = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_clean_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarColorRes(R.color.gradient_blue_start);
        // The icon and label start fully transparent so the delayed animation can fade them from 0
        // to 1 without a visible flash first.
        layoutAd.setAlpha(0.f);
        ivCleanIcon.setAlpha(0.f);
        tvCleanedSize.setAlpha(0.f);
        titleBar.setBackgroundColorResource(R.color.gradient_blue_start);
        titleBar.setSubPageTitle(R.string.Notificationbarcleanup_name);

        animateResultViews();
        showNativeAd();
        // Broadcasts a RefreshNotesCommand on the shared RxBus each time initView runs.
        RxBus.getDefault().post(new RefreshNotesCommand());
    }

    @Override
    protected void initListener() {}

    @Override
    protected void releaseResources() {}

    @Override
    protected void initData() {
        Monitor.showFullAds(this, "notify_result_activity");
        CallToAction.showBanner(this);
        CallToAction.showNativeBanner(this);
        tvCleanedSize.setText(R.string.Notificationbarcleanup_cleaned);
    }

    private void onAdDelay(){

    }

    /**
     * Schedules onAdDelay 1000 ms later through BaseApp and skips it if the activity is finishing
     * by then.
     */
    private void showNativeAd(){
        L.log("NOTIFI showNativeAd");

        BaseApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(NotiSolraFenResultAct.this.isFinishing())return;
                onAdDelay();

            }
        },1000);
    }

    /**
     * After 500 ms, plays eight animators together for 500 ms: the icon and the label each fade
     * from 0 to 1, scale from 0 to 1 on both axes and rise 200 dp to their resting place, so the
     * entrance ends about 1000 ms after scheduling.
     */
    private void animateResultViews(){
        BaseApp.postDelayed(() -> {
            // The task can run after the user has left, so a finishing activity skips the
            // animation.
            if(NotiSolraFenResultAct.this.isFinishing())return;
                try {
                    // The fields are null once the view binding has been unbound, so the task
                    // returns rather than animating missing views.
                    if(ivCleanIcon == null || tvCleanedSize == null) return;
                    ObjectAnimator alphaIcon = ObjectAnimator.ofFloat(ivCleanIcon, "alpha", 0.f, 1.f);
                    ObjectAnimator alphaTv = ObjectAnimator.ofFloat(tvCleanedSize, "alpha", 0.f, 1.f);
                    ObjectAnimator scaleXIcon = ObjectAnimator.ofFloat(ivCleanIcon, View.SCALE_X, 0.f, 1.f);
                    ObjectAnimator scaleYIcon = ObjectAnimator.ofFloat(ivCleanIcon, View.SCALE_Y, 0.f, 1.f);
                    ObjectAnimator riseIcon = ObjectAnimator.ofFloat(ivCleanIcon, View.TRANSLATION_Y, DisplayUtil.dp2px(200.f), 0.f);
                    ObjectAnimator scaleXTv = ObjectAnimator.ofFloat(tvCleanedSize, View.SCALE_X, 0.f, 1.f);
                    ObjectAnimator scaleYTv = ObjectAnimator.ofFloat(tvCleanedSize, View.SCALE_Y, 0.f, 1.f);
                    ObjectAnimator riseTv = ObjectAnimator.ofFloat(tvCleanedSize, View.TRANSLATION_Y, DisplayUtil.dp2px(200.f), 0.f);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(alphaIcon, alphaTv, scaleXIcon, scaleYIcon, riseIcon, scaleXTv, scaleYTv, riseTv);
                    set.setDuration(500);
                    set.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }, 500);
    }
}

/*
 * Shows the result screen after a deep clean. It reads the cleaned size from the launching intent,
 * writes it into the headline, and animates the icon and text into place after half a second. One
 * second after initView, refreshFeatureCard hides the feature card and setupRecommendCard picks
 * what it shows: either an auto-start permission prompt or the first enabled recommendation in the
 * card's map, which then fades in a second later. When nothing was cleaned, an interstitial ad is
 * posted once. A CloseALLTrashResult event from EventBus finishes the screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.skyunion.baseui.BaseActivity;
import com.phonecooler.junk.DisplayUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.permission.PermissionCenterAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.UpdateVipView;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanResultContract;
import com.solrafen.cleanfree.ramclean.freeram.data.CloseALLTrashResult;
import com.solrafen.cleanfree.ramclean.freeram.util.ADUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.AppUtilsKt;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUnitUtil;
import com.solrafen.cleanfree.ramclean.freeram.util.NetDataUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.OnFeedbackListener;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;
import com.solrafen.cleanfree.ramclean.freeram.widget.FeatureCardView;
import com.solrafen.cleanfree.ramclean.freeram.widget.FeedbackPop;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;
import com.skyunion.android.base.utils.StorageUtil;
import com.skyunion.android.base.utils.model.StorageSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SolraFenDeepResultAct extends BaseActivity implements TrashCleanResultContract.View, FeedbackPop.OnBtnCallBack, OnFeedbackListener {
    FeatureCardView featureCardView;
    ImageView ivCleanIcon;
    TextView tvCleanedSize;
    UpdateVipView  updateVipView;
    RelativeLayout layoutAd;
    /**
     * When 4, initData shows the notification-bar cleanup text and returns before reading the size
     * or posting the ad.
     */
    private int mode;
    /**
     * Cleaned size from the intent extra intent_trash_result_size, 0 when the extra is absent; any
     * value below 1 is treated as nothing cleaned.
     */
    private long trashSize;
    List<PackageInfo> packageList = new ArrayList<>();
    private FeedbackPop feedbackPop;
    /**
     * While true, refreshFeatureCard returns at once; onPause clears it.
     */
    private boolean adShowing=false;
    /**
     * Set before the ad is posted, so any later call returns even if the posted task has not run
     * yet.
     */
    private boolean insertAdShown = false; // 防止重复弹广告

    /**
     * Animators are kept in fields so onStop can cancel them and drop their listeners when the
     * screen is finishing.
     */
    private ObjectAnimator layoutAdAnimator = null;
    private ObjectAnimator cardAnimator = null;
    private AnimatorSet iconAnimatorSet = null;


    private void setupRecommendCard() {
        // Defaults to true, so the permission prompt is offered until that flag is stored as
        // false.
        boolean isFirstToSelfStart = SPHelper.getInstance().getBoolean("is_first_to_selfstart", true);
        // Mode 1 is chosen only when auto-start is supported, not yet marked allowed, and the
        // first-time flag still holds; its button opens the permission center with
        // INTENT_PARAM_MODE 1 and finishes this screen.
        if (CleanPermissionHelper.isAutoStartSupported() && !SPHelper.getInstance().getBoolean("background_auto_start_is_allowed", false) && isFirstToSelfStart) {
            featureCardView.setMode(1);
            featureCardView.setBtnClickListener(() -> {
                Intent intent = new Intent(this, PermissionCenterAct.class);
                intent.putExtra("INTENT_PARAM_MODE", 1);
                startActivity(intent);
                finish();

                return false;
            });
        } else {
            // Use the first enabled recommendation other than 21
            Iterator<Map.Entry<Integer, Boolean>> iterator = featureCardView.getRecommendlistMap().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = iterator.next();
                if (entry.getValue() && entry.getKey() != 21) {
                    featureCardView.setMode(entry.getKey());
                    break;
                }
            }
        }

        // A mode of -1 is taken as no card: the flag is stored and the card stays gone, as
        // refreshFeatureCard left it.
        if (featureCardView.getMode() == -1) {
            SPHelper.getInstance().putBoolean("none_recommend_v1", true);
        } else {
            fadeInFeatureCard();
        }
    }

    /**
     * The card is made visible at alpha 0 (set in initView) and fades in after 1 s, so the layout
     * settles first. The ad layout is hidden because only one of the two is shown.
     */
    private void fadeInFeatureCard() {
        if (layoutAd != null) {
            layoutAd.setVisibility(View.GONE);
        }
        if (featureCardView != null) {
            featureCardView.setVisibility(View.VISIBLE);
        }
        BaseApp.postDelayed(() -> {

            try {
                if(featureCardView==null){
                    return;
                }
                // The task runs a second later, when the user may already have left the screen.
                if (isFinishing()) return;
                cardAnimator = ObjectAnimator.ofFloat(featureCardView,
                        "alpha", 0f, 1f);
                cardAnimator.setDuration(500);
                cardAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }
    /**
     * Posts the interstitial with placement Deep_List1_Result_Insert through BaseApp.post, at most
     * once per screen.
     */
    private void insertResultAd() {
        if (isFinishing()) return;
        if (insertAdShown) return;
        insertAdShown = true;
        BaseApp.post(() -> ADUtilKt.showInsertAd("Deep_List1_Result_Insert", SolraFenDeepResultAct.this));
    }

    /**
     * Delays the card choice by 1 s and skips it if the screen is finishing or destroyed by then,
     * since it touches views.
     */
    private void scheduleCardRefresh() {
        BaseApp.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                refreshFeatureCard();
            }
        }, 1000);
    }
    /**
     * Hides the card before setupRecommendCard picks a mode, so fadeInFeatureCard can show it
     * again and fade it from 0 to 1.
     */
    private void refreshFeatureCard(){
        if (isFinishing() || isDestroyed()) return;
        if(adShowing){
            return;
        }
        if (featureCardView != null) {
            featureCardView.setVisibility(View.GONE);
        }
        if (0 != 0) {
            adShowing = true;
            if (layoutAd != null) {
                layoutAdAnimator = ObjectAnimator.ofFloat(layoutAd, "alpha", 0f, 1f);
                layoutAdAnimator.setDuration(500);
                layoutAdAnimator.start();
            }
        } else {
            setupRecommendCard();
        }
    }
    /**
     * After 0.5 s, the icon and text fade in, grow from scale 0 and rise from 200 dp below into
     * place, all together over 500 ms.
     */
    private void animateCleanIcon() {
        BaseApp.postDelayed(() -> {

            if (isFinishing()) return;
            try {
                if (ivCleanIcon == null || tvCleanedSize == null) {
                    return;
                }
                ObjectAnimator showImage = ObjectAnimator.ofFloat(ivCleanIcon,
                        "alpha", 0f, 1f);
                ObjectAnimator showText = ObjectAnimator.ofFloat(tvCleanedSize,
                        "alpha", 0f, 1f);
                ObjectAnimator scaleImageX = ObjectAnimator
                        .ofFloat(ivCleanIcon, View.SCALE_X, 0, 1f);
                ObjectAnimator scaleImageY = ObjectAnimator
                        .ofFloat(ivCleanIcon, View.SCALE_Y, 0, 1f);
                ObjectAnimator imageTranslation = ObjectAnimator
                        .ofFloat(ivCleanIcon, View.TRANSLATION_Y, DisplayUtil.dp2px(200f), 0);
                ObjectAnimator scaleTextX = ObjectAnimator
                        .ofFloat(tvCleanedSize, View.SCALE_X, 0, 1f);
                ObjectAnimator scaleTextY = ObjectAnimator
                        .ofFloat(tvCleanedSize, View.SCALE_Y, 0, 1f);
                ObjectAnimator textTranslation = ObjectAnimator
                        .ofFloat(tvCleanedSize, View.TRANSLATION_Y, DisplayUtil.dp2px(200f), 0);
                iconAnimatorSet = new AnimatorSet();
                // playTogether starts all eight animators at once; the set is kept so onStop can
                // cancel it.
                iconAnimatorSet.playTogether(showImage, showText, scaleImageX, scaleImageY, imageTranslation, scaleTextX, scaleTextY,textTranslation);
                iconAnimatorSet.setDuration(500);
                iconAnimatorSet.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // The check keeps a repeat call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(mode == 4) {
            tvCleanedSize.setText(R.string.Notificationbarcleanup_cleaned);
            return;
        }
        trashSize = getIntent().getLongExtra("intent_trash_result_size", 0L);

        // Nothing cleaned: the fixed result text is shown and the insert ad is posted 1.5 s later,
        // skipped if the screen is finishing by then.
        if (trashSize < 1) {
            BaseApp.postDelayed(()->{

                if (isFinishing()){
                    return;
                }
                insertResultAd();
            }, 1500);
            tvCleanedSize.setText(R.string.Home_CleanResult_Content2);
        } else {
            StorageSize storageSize = StorageUtil.convertStorageSize(trashSize);
            // The parts are joined with no spaces: the formatted number, the unit from
            // convertStorageSize, then the result text; Locale.ENGLISH fixes the number format
            // whatever the device locale.
            tvCleanedSize.setText(String.format(Locale.ENGLISH, "%s%s%s", CleanUnitUtil.formatSize(storageSize), storageSize.unit, this.getString(R.string.JunkFiles_CleaningResultContent)));
            L.log("Clean tag  cleantrash cleantrash set LAST_HOME_BALL_EXECUTION_STATUS= 1");
            // Stored only when something was cleaned.
            SPHelper.getInstance().putInt("last_home_ball_execution_status", 1);
        }
    }

    @Override
    public void onFeedbackSuccess() {
        hideLoading();
        // The popup is read into a local before it is reset, then dismissed; the failure path
        // below dismisses without resetting.
        FeedbackPop feedbackPop = this.feedbackPop;
        if (feedbackPop != null) {
            feedbackPop.reset();
            this.feedbackPop.dismiss();
        }

        ToastUtils.showFeedbackSuccess(this);
    }

    @Override
    public void onFeedbackSubmitting() {
        showLoading();
    }

    @Override
    public void onFeedbackFailed() {
        hideLoading();
        if (feedbackPop != null) {
            feedbackPop.dismiss();
        }
        ToastUtils.showFeedbackFailed(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * The card, ad layout, icon and text all start at alpha 0, because their animators fade them
     * from 0 and would otherwise show them briefly first.
     */
    @Override
    protected void initView(Bundle bundle) {
        packageList.addAll(AppUtilsKt.getInstalledPackages(this));
         setStatusBarColorRes(R.color.gradient_blue_start);
        featureCardView.setAlpha(0f);  // 初始隐藏
        layoutAd.setAlpha(0f);
        titleBar.setBackgroundColorResource(R.color.gradient_blue_start);
        titleBar.setSubPageTitle(R.string.DeepClean_FeatureName);
        scheduleCardRefresh();
        ivCleanIcon.setAlpha(0f);  // 初始隐藏
        tvCleanedSize.setAlpha(0f);  // 初始隐藏
        animateCleanIcon();

    }
    @Override
    protected void loadData() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onFeedbackSubmit(ArrayList<String> arrayList) {
        // Sends the chosen items under the TrashCleanResult tag, passing this activity as its
        // OnFeedbackListener so the three feedback callbacks above report the outcome.
        NetDataUtilKt.submitFeedback(this,null,null,
                "TrashCleanResult", arrayList,null,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_depth_clean_result;
    }


    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        finish();
    }

    /**
     * MAIN thread mode makes finish() run on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(CloseALLTrashResult closeALLTrashResult) {
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
        adShowing=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void releaseResources() {
        // Registered in initData; the finished screen leaves the bus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs only when the screen is leaving for good. Each animator has its listeners
        // removed and is cancelled in its own try, so one failure does not skip the rest. The
        // feedback popup is then dismissed and dropped.
        if (isFinishing()) {
            try {
                if (layoutAdAnimator != null) {
                    layoutAdAnimator.removeAllListeners();
                    layoutAdAnimator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (cardAnimator != null) {
                    cardAnimator.removeAllListeners();
                    cardAnimator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (iconAnimatorSet != null) {
                    iconAnimatorSet.removeAllListeners();
                    iconAnimatorSet.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(feedbackPop!=null){
                feedbackPop.dismiss();
                feedbackPop = null;
            }
        }
    }
}

/*
 * Shows the splash screen, then either opens the main screen or shows a privacy-consent panel,
 * after a background wait bound to the activity's lifecycle. On every resume, initProgress resets
 * the progress bar and jump runs a filter on an io thread. The filter sleeps for a time chosen
 * from remote config and the launch mode, and records an ad-failure flag in shared preferences. It
 * then either navigates, or returns true so the main-thread subscriber shows the consent view.
 * Fields carry state between these steps: isJumpRunning blocks re-entry, isSplashViewShown and
 * isShowSplashAd decide between navigating and setting isSplashAdToHome, and progressStep is read
 * by the progress loop and raised by jump. Both routes to the main screen copy the launch intent's
 * extras and action, and copy the stored failure flag into a static field first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.skyunion.ad.IGGAdCommand;
import com.android.skyunion.ad.command.ADLoadSuccessCommand;
import com.android.skyunion.ad.command.AppOpenAdCommand;
import com.android.skyunion.ad.command.CloseAppOpenAdCommand;
import com.android.skyunion.baseui.BaseActivity;
import com.ralrobex.phonebooster.control.Monitor;
import com.phonecooler.android.boostcenter.perfect.GameWebActivity;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.data.LoadLocalAppServiceCommand;
import com.solrafen.cleanfree.ramclean.freeram.provider.AccelerateProvider;
import com.solrafen.cleanfree.ramclean.freeram.provider.CleanAcceProviderLong;
import com.solrafen.cleanfree.ramclean.freeram.provider.FunProvider;
import com.solrafen.cleanfree.ramclean.freeram.provider.TrashCleanProvider;
import com.solrafen.cleanfree.ramclean.freeram.push.PushManage;
import com.solrafen.cleanfree.ramclean.freeram.receiver.HomeWatcherReceiver;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper;
import com.solrafen.cleanfree.ramclean.freeram.util.CommonUtils;
import com.solrafen.cleanfree.ramclean.freeram.util.GetSnidCallback;
import com.solrafen.cleanfree.ramclean.freeram.util.NetDataUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteConfigUtils;
import com.solrafen.cleanfree.ramclean.freeram.util.SpUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.common.UserHelper;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.CommonUtil;
import com.skyunion.android.base.utils.ConvertUtils;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;
import com.skyunion.android.base.utils.SpanUtils;
import com.skyunion.android.base.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SplashSolraFenActivity extends BaseActivity {

    /**
     * Set in onResume to true exactly when the launch intent's intent_param_mode extra is absent
     * or 0.
     */
    public static boolean isNormalLaunch;   //普通启动
    /**
     * This class only ever sets it to true, in onResume. Once true, initProgress hides the bar and
     * jump takes the short 1500 ms wait.
     */
    public static boolean isIntentModeLaunch;   //导飞模式启动
    /** Whether the splash ad failed, handed to the main screen when it is opened. */
    public static boolean isSplashAdShowFailure;

    /**
     * Captured once in initData from the launching intent and forwarded unchanged to the main
     * screen by both navigation methods.
     */
    Bundle intentExtras;
    
    RelativeLayout lySplash;
   
    RelativeLayout lySplashView1;
    RelativeLayout lySplashView2;
    ImageView icon;
    TextView mTvAppName;
    TextView mTvSplashDesc;
    TextView mKKSTextView;
   
    View ivScCancel;
    ProgressBar progressBar;
    ViewStub mPrivacyPolicyViewStub;

    /**
     * When true, jump records isSplashAdToHome instead of navigating.
     */
    private boolean isShowSplashAd = false;  //闪屏广告是否曝光
    /**
     * Once set, onRestart stops calling jump, so coming back to the screen does not restart the
     * wait.
     */
    private boolean isSplashAdToHome = false; //闪屏广告曝光结束，是否进首页
    /**
     * Starts true and is cleared only by hideSplashViews; while false, jump sets isSplashAdToHome
     * instead of opening the main screen.
     */
    private boolean isSplashViewShown = true;
    // True while a jump wait runs, so a return to the screen does not start a second one.
    private volatile boolean isJumpRunning = false;
    /**
     * Kept so cancelSplashAnimation can stop the consent panel's fade-in; fadeInView overwrites it
     * each time it runs.
     */
    private Animation alphaAnimation;
    /**
     * app名称动画
     */
    private Animator appNameAnimator;
    /**
     * 描述动画
     */
    private Animator splashDescAnimator;
    /**
     * Inflated from the stub on first use and then reused, since a ViewStub can be inflated only
     * once.
     */
    private View privacyPolicyView;
    /**
     * Added to the progress every 100 ms out of a maximum of 1000, so 20 fills the bar in 50
     * ticks, or 5000 ms. jump may raise it so the bar finishes quickly.
     */
    private int progressStep = 20;
    /**
     * Copied from the launching intent in initData and set on the main-screen intent when
     * non-null.
     */
    private String intentAction;

    /**
     * Runs before the content view is set, and only on API level 26 (Android 8.0), which rejects a
     * fixed screen orientation on translucent or floating activities; in that case the orientation
     * is changed to unspecified first.
     */
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isWindowTranslucent()){
                resetScreenOrientation();
            }


        }
    }

    /**
     *
     * android8.0检测是不是设置了透明窗口的主题样式
     */
    private  boolean isWindowTranslucent() {
        // Defaults to false, so any reflection failure reports an opaque window and leaves the
        // orientation alone.
        boolean translucent = false;
        TypedArray typedArray = null;
        try {
            // Reads the platform's hidden Window styleable array by reflection, resolves those
            // attributes against the current theme, and passes them to ActivityInfo's static
            // check, invoked with a null receiver.
            typedArray = this.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            translucent = (boolean) isTranslucentOrFloating.invoke(null, typedArray);
            isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even when the reflective lookup
            // throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return translucent;
    }


    /**
     *
     * android 8.0版本屏幕的方向设置为非固定
     * @return  屏幕方向修改成功没
     */
    private   boolean resetScreenOrientation() {
        try {
            // Writes through the private mActivityInfo field of Activity, so only this instance's
            // recorded orientation changes; the caller ignores the returned success flag.
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    @Override
    protected int getLayoutId() {
        // Getting the layout id also cancels the shared Monitor countdown as a side effect.
        cancelCountDown();
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        L.log("SplashActivity  initData()");
        // Extras and action are read once here; onNewIntent does not call setIntent, so later
        // intents do not replace them.
        Intent intent = getIntent();
        if (intent != null) {
            intentExtras = intent.getExtras();
        }
        if (intent != null) {
            intentAction = intent.getAction();
        }
        L.log("SplashActivity  intent:" + intent + ", intent.getExtras():" + (intent != null ? intent.getExtras() : null));
        // Push and snid setup, network data init, then the app-lock service load, in that order,
        // on each creation.
        initPushAndSnid();
        NetDataUtilKt.initNetData();
        initSplashHook();

        if (AppLockUtils.Companion.isAppLockEnabled()) {
            RxBus.getDefault().post(new LoadLocalAppServiceCommand());
        }
    }

    private void initSplashHook() {
    }

    private void initPushAndSnid() {

        // A stored user with a snid only re-uploads the saved push token. Without one, a snid
        // request is made whose callbacks do nothing here.
        UserModel userModel = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);

        String snid = "";
        if (userModel != null && !TextUtils.isEmpty(userModel.snid)) {
            snid = userModel.snid;
            String token = SPHelper.getInstance().getString("push_token", null);
            PushManage.getInstance().uploadToken(token);
        } else {
            L.logWithTag("SplashActivity", "net getSnid");

            NetDataUtilKt.requestSnid(new GetSnidCallback() {
                @Override
                public void onSnidFailed() {

                }

                @Override
                public void onSnidReceived(String token) {

                }
            });
        }


    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        L.log("SplashActivity  initView");
        // App-open ads are initialised only when remote config enables them, before the failure
        // flag below is decided.
        if (RemoteConfigUtils.INSTANCE.isAppOpenAdEnabled()) {
            SolraFenApp.initAppOpenAd();
        }

        // Insert type 2 marks the splash ad as failed up front. jump also gives this type the
        // 5000 ms wait.
        if (RemoteConfigUtils.INSTANCE.getSplashInsertType() == 2) {
            L.log("IS_SPLASH_AD_SHOW_FAILURE, true: RemoteConfigUtils.INSTANCE.getSplashInsertType() == 2");
            SPHelper.getInstance().putBoolean("is_splash_ad_show_failure", true);

        }
        // Marks the application as launched through the splash screen.
        SolraFenApp.isSplashLaunched = true;

        headerView.setVisibility(View.GONE);
        // Both texts start fully transparent and fade in over 800 ms, the name at 600 ms and the
        // description at 900 ms, so the description is fully visible at 1700 ms.
        mTvAppName.setAlpha(0);
        mTvSplashDesc.setAlpha(0);
        CommonUtils.setLogoText(SplashSolraFenActivity.this, R.string.virus_poweredby_txt, mKKSTextView);

        // Runs 300 ms after layout; updateGameCenterBubble returns early if the activity is
        // already finishing.
        BaseApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateGameCenterBubble();
            }
        }, 300L);

        BaseApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delayed runnables can fire after finish, so they bail out rather than animate a
                // screen that is going away.
                if (isFinishing()) {
                    return;
                }
                if (mTvAppName == null) {
                    return;
                }
                appNameAnimator = ObjectAnimator.ofFloat(mTvAppName, "alpha", 0f, 1f);
                appNameAnimator.setDuration(800L);
                // Start failures are logged and ignored so the splash flow continues without the
                // animation.
                try {
                    appNameAnimator.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 600L);
        BaseApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mTvSplashDesc == null) {
                    return;
                }

                splashDescAnimator = ObjectAnimator.ofFloat(mTvSplashDesc, "alpha", 0f, 1f);
                splashDescAnimator.setDuration(800L);
                try {
                    splashDescAnimator.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 900L);




        //VIP闪屏
        if (UserHelper.isVip() && SPHelper.getInstance().getBoolean("open_splash_custom_img", false)) {
            // The custom image is decoded on an io thread and applied on the main thread;
            // bindToLifecycle drops the result if the activity goes away first. When the file is
            // missing or cannot be decoded, no drawable is applied and the default splash
            // background stays.
            Observable.just(SplashCustomUtils.INSTANCE.getCustomImgPath())
                .map(new Function<String, Drawable>() {
                    @Override
                    public Drawable apply(@NonNull String customImgLocalPath) throws Exception {
                        File file = new File(customImgLocalPath);
                        if (!file.exists()) {
                            return null;
                        }
                        Uri uri = Uri.fromFile(file);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (bitmap == null) {
                            return null;
                        }
                        return ConvertUtils.bitmapToDrawable(bitmap);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Drawable>() {
                    @Override
                    public void accept(@NonNull Drawable drawable) throws Exception {
                        // The custom image is shown as the background of the second splash layer,
                        // which is made visible here.
                        if (drawable != null) {
                            trackEvent("VIPSplash_Show");
                            lySplashView2.setVisibility(View.VISIBLE);
                            lySplashView2.setBackground(drawable);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                })
            ;
        }
    }

    public void onCancelClick(View view) {
        // Clearing isSplashViewShown first makes a pending jump take the flag branch instead of
        // navigating, so this path alone starts the main screen 300 ms later.
        hideSplashViews();
        // goToMainActivity finishes this activity 300 ms after starting the main screen, so this
        // screen closes about 600 ms after the tap.
        ivScCancel.postDelayed(this::goToMainActivity, 300);
    }

    /**
     * Nulling the field after cancel means a later call does nothing until fadeInView creates a
     * new animation.
     */
    public void cancelSplashAnimation() {
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }
    }

    /**
     * Back closes the splash without opening the main screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * setIntent is not called, so onResume keeps reading the intent that first started the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        L.log("SplashActivity  onNewIntent()");
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        L.log("SplashActivity  onRestart()");
        super.onRestart();
        // Re-runs the splash flow after returning to the activity, unless the ad path already
        // asked to go home. jump does nothing while an earlier wait still runs.
        if (!isSplashAdToHome) {
            jump();
        }
    }

    @Override
    protected void onResume() {
        L.log("SplashActivity  onResume()");
        super.onResume();

        // Each resume resets the floating windows and asks every home-screen widget provider to
        // refresh.
        HomeWatcherReceiver.resetFloatWindows();
        sendWidgetRefreshBroadcasts();

        Bundle bundle = getIntent().getExtras();
        L.log("isOnNewIntent bundle:" + bundle);
        // A non-zero mode can only come from an extra, so bundle is non-null when the key set is
        // logged.
        if (getIntent() != null && getIntent().getIntExtra("intent_param_mode", 0) != 0) {
            L.log("isOnNewIntent bundle2:" + bundle.keySet().toString());
            isIntentModeLaunch = true;
        }
        // The condition reduces to a non-null intent with a non-zero mode. For example, mode 3
        // gives isIntentModeLaunch true and isNormalLaunch false, while an intent with no mode
        // gives isNormalLaunch true and leaves isIntentModeLaunch unchanged.
        if (getIntent() != null && (getIntent() == null || getIntent().getIntExtra("intent_param_mode", 0) != 0)) {
            isNormalLaunch = false;
        } else {
            isNormalLaunch = true;
        }
        // initProgress must run before jump, because jump reads the progress bar's visibility to
        // decide whether to speed it up.
        initProgress();
        // On an early return, the isJumpRunning guard lets this call do nothing while the earlier
        // wait still runs.
        jump();
    }

    @Override
    protected void onStop() {
        L.log("SplashActivity  onStop()");
        super.onStop();
        // Cleanup runs only when the activity is finishing, so a stop caused by going to the
        // background leaves the animations in place.
        if (isFinishing()) {
            cancelSplashAnimation();
            try {
                if (appNameAnimator != null) {
                    appNameAnimator.removeAllListeners();
                    appNameAnimator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (splashDescAnimator != null) {
                    splashDescAnimator.removeAllListeners();
                    splashDescAnimator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets show_game_center_bubble when the activity recorded at the last move to background was
     * the game web screen, or when on_h5game_exit is set. show_game_center_dialog is always
     * written with the same result, so a false outcome clears an earlier true. The bubble flag is
     * only ever set here, never cleared.
     */
    private void updateGameCenterBubble() {
        if (isFinishing()) {
            return;
        }
        // If no time was recorded, the default is the current time, which gives a difference of
        // about zero.
        long onBecameBackgroundStartActTime = SPHelper.getInstance().getLong("on_became_background_activity_time", System.currentTimeMillis());
        boolean isShowBubble = false;
        if (TimeUtil.getTimeDiff(onBecameBackgroundStartActTime, System.currentTimeMillis()) >= 0) {
            String activityName = SPHelper.getInstance().getString("on_became_background_activity_name", "");
            boolean isOnH5gameExit = SPHelper.getInstance().getBoolean("on_h5game_exit", false);
            L.logWithTag("devuser", "onActivityPaused()        isOnH5gameExit:" + isOnH5gameExit);
            if (GameWebActivity.class.getName().equals(activityName) || isOnH5gameExit) {
                SPHelper.getInstance().putBoolean("show_game_center_bubble", true);
                isShowBubble = true;
            }
        }
        SPHelper.getInstance().putBoolean("show_game_center_dialog", isShowBubble);
    }

    /**
     * 显示隐私政策
     */
    private void showPrivacyPolicy() {
        // Inflating only on first use lets jump call this again when it runs more than once,
        // without inflating the stub a second time.
        if (privacyPolicyView == null) {
            privacyPolicyView = mPrivacyPolicyViewStub.inflate();
        }
        Button btnAgreeAndContinue = privacyPolicyView.findViewById(R.id.btn_agree_and_continue);
        CheckBox cbAgree = privacyPolicyView.findViewById(R.id.cbAgree);
        TextView tvAgreeTips = privacyPolicyView.findViewById(R.id.tv_agree_tips);
        setupAgreementText(tvAgreeTips);

        // Fast clicks are ignored. The main screen starts and this activity finishes before the
        // agreement is saved; once saved, later launches take jump's timed path instead of showing
        // this panel.
        btnAgreeAndContinue.setOnClickListener(view -> {
            if (CommonUtil.isFastClick()) {
                return;
            }
            trackEvent("Welcome_ExperienceNow_Click");
            goToMainAndFinish();
            SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
        });


        // The button is enabled and restyled to match the checkbox, so continuing requires a
        // checked box; its state before the first toggle comes from the layout.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    btnAgreeAndContinue.setBackground(ContextCompat.getDrawable(SplashSolraFenActivity.this, R.drawable.bg_button_clean));
                }
                else{
                    btnAgreeAndContinue.setBackground(ContextCompat.getDrawable(SplashSolraFenActivity.this, R.drawable.bg_button_clean_disable));
                }
                btnAgreeAndContinue.setEnabled(isChecked);
            }
        });


        // The panel fades in over 1500 ms through fadeInView, so cancelSplashAnimation can stop
        // it.
        fadeInView(privacyPolicyView, 0f, 1f, 1500);
    }

    /**
     * Builds one line: the agree prompt, the privacy-policy link, the "and" text, then the terms
     * link. Tab-and-space padding separates the parts, and each style call follows the append of
     * the text it applies to.
     */
    private void setupAgreementText(TextView textView) {
        String startStr = getString(R.string.Welcome_agree)+"\t ";
        String andStr = "\t "+ getString(R.string.And)+"\t ";
        String ppStr = getString(R.string.PrivatePolicy);
        String tosStr = getString(R.string.TermsOfService);
        ClickableSpan tosClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                trackEvent("Welcome_TermsOfService_Click");
                // Opens the terms page in the in-app browser using the application context, not
                // this activity.
                SolraFenBrowser.Companion.start(BaseApp.getInstance().getContext(), getString(R.string.TermsOfService), "https://app.example/terms", true, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Skips restyling the link once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                ds.setColor(ContextCompat.getColor(SplashSolraFenActivity.this, R.color.t3));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan ppClickSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                trackEvent("Welcome_PrivatePolicy_Click");
                // Same as the terms link, but opens the privacy-policy page.
                SolraFenBrowser.Companion.start(BaseApp.getInstance().getContext(), getString(R.string.PrivatePolicy), "https://app.example/privacy", true, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (isFinishing()) {
                    return;
                }
                ds.setColor(ContextCompat.getColor(SplashSolraFenActivity.this,R.color.t3));
                ds.setUnderlineText(false);
            }
        };

        final SpanUtils utils = new SpanUtils();
        utils.append(startStr);
        utils.setForegroundColor(ContextCompat.getColor(this, R.color.t1));
        utils.append(ppStr);
        utils.setForegroundColor(ContextCompat.getColor(this, R.color.c3));
        utils.setClickSpan(ppClickSpan);
        utils.append(andStr);
        utils.setForegroundColor(ContextCompat.getColor(this, R.color.t1));
        utils.append(tosStr);
        utils.setForegroundColor(ContextCompat.getColor(this, R.color.c3));
        utils.setClickSpan(tosClickSpan);
        textView.setText(utils.create());
        // LinkMovementMethod is what lets the ClickableSpans receive taps in a plain TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Waits off the main thread, then decides what happens next. Agreed users get a timed wait and
     * may be sent to the main screen. Users who have not agreed get permission setup and a short
     * pause, then the consent panel.
     */
    @SuppressLint("CheckResult")
    private void jump() {
        L.log("NovaAds splashactivity jump()");
        // The guard is cleared on the io thread and read on the main thread, hence volatile. A
        // second resume during a wait returns here.
        if (isJumpRunning) {
            return;
        }
        isJumpRunning = true;
        // just evaluates the agreement check immediately on the calling thread. Only the filter
        // body runs on the io scheduler, so its sleeps block an io worker, not the UI.
        Observable.just(SpUtilKt.isAgreedPrivacyPolicy())
                .compose(bindToLifecycle())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Boolean isAgreed) throws Exception {
                        if (isAgreed) {
                            trackEvent("Start_SplashScreen_Show");

                            try {
                                // Intent-mode launches clear the failure flag and always wait 1500
                                // ms.
                                if (isIntentModeLaunch) {
                                    SPHelper.getInstance().putBoolean("is_splash_ad_show_failure", false);
                                    Thread.sleep(1500L);
                                } else {
                                    // 当前未接入开屏广告管理器
                                    boolean hasAppOpenManager = false;

                                    // Otherwise the wait is chosen from remote config: insert type
                                    // 2 waits 5000 ms; app-open ads enabled with type 0 sets the
                                    // failure flag and waits 5000 ms; anything else waits 1500 ms.
                                    // For example, type 1 waits 1500 ms.
                                    if (RemoteConfigUtils.INSTANCE.getSplashInsertType() == 2) {
                                        Thread.sleep(5000L);
                                    }
                                    else if (!hasAppOpenManager) {
                                        if (RemoteConfigUtils.INSTANCE.isAppOpenAdEnabled() && RemoteConfigUtils.INSTANCE.getSplashInsertType() == 0) {
                                            L.log("IS_SPLASH_AD_SHOW_FAILURE, true: CleanApplication.appOpenManager  == null");
                                            SPHelper.getInstance().putBoolean("is_splash_ad_show_failure", true);
                                            Thread.sleep(5000L);
                                        }
                                        else{
                                            Thread.sleep(1500L);
                                        }
                                        L.log("SplashActivity.jump()-AppOpenManager CleanApplication.appOpenManager == null ");

                                    }
                                    else {
                                        boolean canShow = false;
                                        L.log("SplashActivity.jump()-AppOpenManager canshow " + canShow);
                                        if (canShow) {
                                            Thread.sleep(5000L);
                                        } else if (RemoteConfigUtils.INSTANCE.getSplashInsertType() == 0) {
                                            L.log("IS_SPLASH_AD_SHOW_FAILURE, true: CleanApplication.appOpenManager.getCanShow() " + canShow);
                                            SPHelper.getInstance().putBoolean("is_splash_ad_show_failure", true);
                                            Thread.sleep(5000L);
                                        } else {
                                            Thread.sleep(1500L);
                                        }
                                    }

                                    // After any non-intent wait, a failed app-open ad also sets
                                    // the failure flag. Only intent-mode launches reset it to
                                    // false.
                                    if(SolraFenApp.isAppOpenAdFailed()) {
                                        SPHelper.getInstance().putBoolean("is_splash_ad_show_failure", true);
                                    }


                                }
                            } catch (InterruptedException e) {
                                // An interrupted or failed wait is only logged; the code below
                                // still updates progress and decides navigation.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            L.log("NovaAds mainactivity 闪屏jump()-sleep()结束");
                            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                                // The step becomes half of what remains, if that is larger. For
                                // example, at progress 300 the step becomes (1000 - 300) / 2 =
                                // 350. The posted update gives 650, and the loop's next tick
                                // reaches the 1000 maximum and stops.
                                int currentProgress = (1000 - progressBar.getProgress()) / 2;
                                if (currentProgress > progressStep) {
                                    progressStep = currentProgress;
                                }
                                // Posted because this filter runs on an io thread and the
                                // ProgressBar must be updated on the main thread.
                                progressBar.post(() -> {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (progressBar == null) {
                                        return;
                                    }
                                    int progress = progressBar.getProgress() + progressStep;
                                    progressBar.setProgress(progress);
                                });
                            }

                            // Navigation happens here only while the splash views are still
                            // showing. Otherwise the flag is recorded, and onRestart then skips
                            // calling jump again.
                            if (!isShowSplashAd && isSplashViewShown) {
                                goToMainActivity();
                            } else {
                                isSplashAdToHome = true;
                            }
                            L.logWithTag("AdUtils", "jump() isAgreed:" + isAgreed + ", isSplashAdToHome:" + isSplashAdToHome + ", isShowSplashAd:" + isShowSplashAd);
                            // Cleared before returning so a later resume or restart can start a
                            // new wait.
                            isJumpRunning = false;
                            // Returning false drops the value, so for agreed users the subscriber
                            // never runs and navigation happens only in this filter.
                            return false;
                        } else {
                            trackEvent("Install_SplashScreen_Show");

                            // Posted: this filter runs off the main thread.
                            mKKSTextView.post(() -> mKKSTextView.setVisibility(View.GONE));
                            // Permissions are initialised on the io thread before a 500 ms pause,
                            // after which true lets the value through to the subscriber.
                            CleanPermissionHelper.initPermissions();
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            L.logWithTag("AdUtils", "jump() isAgreed:" + isAgreed);
                            isJumpRunning = false;
                            return true;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean isAgreed) throws Exception {
                        if (isFinishing()) {
                            return;
                        }
                        // Each pass without agreement calls this again, reusing the inflated panel
                        // and re-attaching its listeners.
                        showPrivacyPolicy();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                })
               ;


    }

    /**
     * Keeps this activity alive for 300 ms after starting the main screen, unlike
     * goToMainAndFinish, which finishes at once.
     */
    private void goToMainActivity() {
        L.logWithTag("AdUtils", " 到首页");
        Intent intent = new Intent();
        intent.setClass(SplashSolraFenActivity.this, MainSolraFenActivity.class);
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        if (intentAction != null) {
            intent.setAction(intentAction);
        }
        // The stored failure flag is copied into the static field before the main screen starts,
        // so it can be read there.
        isSplashAdShowFailure = SPHelper.getInstance().getBoolean("is_splash_ad_show_failure", false);
        startActivity(intent);
        BaseApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashSolraFenActivity.this.finish();
            }
        }, 300L);

    }


    /**
     * 隐藏闪屏的所有View
     */
    private void hideSplashViews() {
        // Restores the plain splash background and hides both layers, including any custom image,
        // then clears isSplashViewShown so a running jump does not navigate.
        lySplash.setBackgroundResource(R.drawable.splash_bg);
        lySplashView1.setVisibility(View.GONE);
        lySplashView2.setVisibility(View.GONE);
        isSplashViewShown = false;
    }


    private void sendWidgetRefreshBroadcasts() {
        try {
            // One intent is retargeted with setClass before each send, so each of the four
            // providers receives its own explicit broadcast. Any failure stops the remaining sends
            // and is only logged.
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_REFRESH");
            intent.setClass(getApplicationContext(), AccelerateProvider.class);
            sendBroadcast(intent);

            intent.setClass(getApplicationContext(), TrashCleanProvider.class);
            sendBroadcast(intent);

            intent.setClass(getApplicationContext(), CleanAcceProviderLong.class);
            sendBroadcast(intent);

            intent.setClass(getApplicationContext(), FunProvider.class);
            sendBroadcast(intent);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initProgress() {
        // The bar is shown and restarted from 0 on every resume, but only for non-intent launches
        // where the privacy policy is already agreed; otherwise it is hidden, and jump then skips
        // its speed-up.
        if (!isIntentModeLaunch) {
            if (SpUtilKt.isAgreedPrivacyPolicy()) {
                progressBar.setMax(1000);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                updateProgressLoop();
                return;
            }
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 循环更新闪屏进度
     */
    private void updateProgressLoop() {
        // Ticks every 100 ms by progressStep and stops once the bar reaches 1000 or the activity
        // is finishing. Progress changes are animated on API level 24 and above.
        progressBar.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            if (progressBar == null) {
                return;
            }
            if (progressBar.getProgress() >= 1000) {
                return;
            }
            int progress = progressBar.getProgress() + progressStep;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
            updateProgressLoop();
        } , 100L);
    }

    private void goToMainAndFinish() {
        L.logWithTag("AdUtils", " 到首页");
        Intent intent = new Intent();
        intent.setClass(SplashSolraFenActivity.this, MainSolraFenActivity.class);
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        if (intentAction != null) {
            intent.setAction(intentAction);
        }
        // Same as goToMainActivity, except it finishes immediately. It is used by the consent
        // button, where no splash wait remains.
        isSplashAdShowFailure = SPHelper.getInstance().getBoolean("is_splash_ad_show_failure", false);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing once finishing. Otherwise the new animation replaces alphaAnimation, so only
     * the latest one can be cancelled.
     */
    public void fadeInView(final View view, float fromAlpha, float toAlpha, long duration) {
        if (isFinishing()) {
            return;
        }
        alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
    }
    /**
     * Clearing the static reference after cancel makes later calls skip it; failures are logged
     * and ignored.
     */
    public void cancelCountDown() {
        try {
            if (Monitor.countDown  != null ) {
                Monitor.countDown.cancel();
                Monitor.countDown = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Both hooks are empty; listeners are set up in showPrivacyPolicy and through onCancelClick
     * instead.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    /**
     * The four ad-command handlers have empty bodies, so these commands change nothing on this
     * screen.
     */
    public void onIggAdCommand(IGGAdCommand cmd) {
    }

    public void onAdLoadSuccess(ADLoadSuccessCommand cmd) {
    }

    public void onAppOpenAd(AppOpenAdCommand cmd) {
    }

    public void onCloseAppOpenAd(CloseAppOpenAdCommand cmd) {
    }
}

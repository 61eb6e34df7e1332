/*
 * Charging details screen fed by sticky BatteryReceiveCommand events from RxBus. Each event
 * refreshes health, temperature, voltage, level, the three charging stage icons, the progress
 * ring, the capacity line and the time text. Capacity comes from the hidden PowerProfile class via
 * reflection. At 100% a countdown runs in one-minute ticks. Its remaining time is kept in SPHelper
 * under "charge_count_down" (10 minutes by default, -1 once finished), so it survives reopening
 * the screen. An ExitCommand event finishes the activity. The sysfs current reader is used only
 * for a log line in initView.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.charge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.skyunion.baseui.BaseActivity;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryReceiveCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.ExitCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.model.BatteryModel;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.coustom.view.CircleProgressBar;
import com.skyunion.android.base.utils.CommonUtil;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;
import com.skyunion.android.base.utils.SpanUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * Des: 充电详情
 */

public class SolraFenPowerMsgAct extends BaseActivity {

    /**
     * All view fields are filled by SolraFenPowerMsgAct_ViewBinding and set to null by its unbind.
     */
    ImageView back;
    CircleProgressBar progressBar;
    TextView parentBattery;
    TextView chargeTime;
    ImageView imgCharge1;
    TextView tvCharge1;
    ImageView imgCharge2;
    TextView tvCharge2;
    ImageView imgCharge3;
    TextView tvCharge3;
    RelativeLayout lyCapacity;
    TextView health;
    TextView capacity;
    TextView temperature;
    TextView voltage;
    TextView tvCharge;
    /**
     * Countdown shown at full charge; countDownStarted tells whether it is currently running.
     */
    private CountDownTimer chargeCountDownTimer;
    private boolean countDownStarted;

    /**
     * Created only by the first animateProgress call; the lifecycle methods pause, resume and end
     * it.
     */
    private ValueAnimator progressAnimator;

    /**
     * Latest model from the bus; showChargingState reads its level.
     */
    private BatteryModel batteryModel;

    /**
     * Takes count samples from path and adds value/count for each, so the result is their mean.
     * readSysInt gives 0 on a failed read, which pulls the mean down: samples 100,100,0,100,100
     * with count 5 give 80. Between samples it sleeps delayTimeMs, also after the last. A count of
     * zero or less returns 0 without reading.
     */
    private float readAverageSysFloat(String path, int count,
                                      int delayTimeMs) {
        if (count <= 0) {
            return 0;
        }
        float result = 0;
        for (int i = 0; i < count; i++) {
            try {
                float value = Float
                    .valueOf(readSysInt(path,0));
                result = result + (value / count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (delayTimeMs > 0) {
                try {
                    //间隔指定毫秒
                    Thread.sleep(delayTimeMs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads ro.hardware through the hidden SystemProperties.get via reflection to choose a sysfs
     * file. A board starting with "mt" or "MT" uses one path and "qcom" another, each averaged
     * over 5 reads with no delay and rounded. Any other board, or a reflection failure, returns 0.
     */
    private int readCurrentMilliamps() {
        int result = 0;
        try {
            String board = "";
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            board = (String) get.invoke(null, "ro.hardware");
            if (board.startsWith("mt") || board.startsWith("MT")) {
                //MTK平台
                result = Math.round(readAverageSysFloat("/sys/class/power_supply/battery/device/FG_Battery_CurrentConsumption",5,0));
                L.log("battery MTK平台 " + result);
            } else if (board.startsWith("qcom")) {
                //高通平台
                result = Math.round(readAverageSysFloat("/sys/class/power_supply/battery/current_now",5,0));
                L.log("battery 高通平台 "+result);
                // The Qualcomm value may be negative, so only its size is kept.
                if (result<0){
                   result = -result;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Parses the first line of the file in base 10. A missing file, an empty file (null line) or
     * non-integer text all give defaultValue; try-with-resources closes the reader in every case.
     */
    private int readSysInt(String path, int defaultValue) {
        int result = defaultValue;
        try (BufferedReader buf = new BufferedReader(new FileReader(path))) {
            String line = buf.readLine();
            result = Integer.parseInt(line, 10);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    protected void registerRxBus() {
        // Because the subscription is sticky, the last posted battery event arrives at once, so
        // the screen fills as soon as it opens. bindToLifecycle ends the subscription with the
        // activity.
        RxBus.getDefault().toObservableSticky(BatteryReceiveCommand.class)
            .compose(bindToLifecycle())
            .subscribe(batteryReceiveCommand -> {
                batteryModel = batteryReceiveCommand.batteryModel;
                health.setText(batteryModel.getHealth());
                temperature.setText(batteryModel.getTemperature());
                voltage.setText(batteryModel.getVoltage());
                parentBattery.setText(batteryModel.getLevel() + "");
                if (!batteryModel.isCharging()) {
                    showDischargingState();
                } else {
                    showChargingState();
                }
                animateProgress(progressBar, batteryModel.getLevel());
                // 0 when PowerProfile cannot be read; that case hides the capacity and time views
                // below.
                double batteryCapacity = getBatteryCapacity();
                // Remaining charge time in minutes, from capacity and charging current; -1 when
                // the device reports no current
                int minutes = batteryModel.getCurrent() <= 0 ? -1 : (int) ((100 - batteryModel.getLevel()) * batteryCapacity
                    / (batteryModel.getCurrent() * 100) * 60.0);
                if (batteryCapacity != 0.0) {
                    // Example: level 40 and capacity 3000 give 120000/100 = 1200, shown as
                    // "1200mAh / 3000mAh".
                    capacity.setText((int) (batteryModel.getLevel() * batteryCapacity) / 100 + "mAh / " + (int) (batteryCapacity) + "mAh");
                    if (batteryModel.getLevel()==100) {
                        // 600000 ms is the 10-minute default; -1 means the countdown already
                        // finished, and the return only leaves this event handler.
                        long countdown = SPHelper.getInstance().getLong("charge_count_down",600000L);
                        if (countdown == -1){
                            return;
                        }else {
                            // Updates keep arriving at 100%, so the flag limits this to one running
                            // timer.
                            if (!countDownStarted) {
                                countDownStarted = true;
                                chargeCountDownTimer = new CountDownTimer(
                                    SPHelper.getInstance().getLong("charge_count_down",600000L), 60000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Saves the remaining time on each tick; minutes shown are
                                        // rounded down, for example 540000 ms shows 9.
                                        SPHelper.getInstance().putLong("charge_count_down", millisUntilFinished);
                                        // The view may already be set to null by unbind when a
                                        // tick arrives.
                                        if (chargeTime != null) {
                                            SpanUtils spanUtils = new SpanUtils();
                                            spanUtils.append(getString(R.string.ChargeProtection_31));
                                            spanUtils.append(getString(R.string.ChargeProtection_Minutes, String.valueOf(millisUntilFinished/60000)));
                                            spanUtils.setForegroundColor(ContextCompat.getColor(SolraFenPowerMsgAct.this,R.color.c6));
                                            chargeTime.setText(spanUtils.create());
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (chargeTime != null) {
                                            chargeTime.setText(R.string.ChargeProtection_Chared);
                                        }
                                        // Storing -1 makes later 100% events return early, so the
                                        // countdown does not restart during the same full charge.
                                        SPHelper.getInstance().putLong("charge_count_down", -1L);
                                    }
                                };
                                chargeCountDownTimer.start();
                            }
                        }
                    }else{
                        // Any level below 100 stops a running countdown and resets it to 10 minutes
                        // for the next full charge.
                        if (countDownStarted) {
                            chargeCountDownTimer.cancel();
                            countDownStarted = false;
                        }
                        SPHelper.getInstance().putLong("charge_count_down", 600000L);
                        SpanUtils spanUtils = new SpanUtils();
                        spanUtils.append(getString(R.string.ChargeProtection_LastTime));
                        // A negative minutes value means no current was reported, shown as "- -".
                        spanUtils.append(getString(R.string.ChargeProtection_Minutes, minutes < 0 ? "- -" : String.valueOf(minutes)));
                        spanUtils.setForegroundColor(ContextCompat.getColor(this,R.color.c6));
                        chargeTime.setText(spanUtils.create());
                    }
                } else {
                    // Without a capacity neither the mAh line nor any time can be computed, so
                    // both views are hidden.
                    lyCapacity.setVisibility(View.GONE);
                    chargeTime.setVisibility(View.GONE);
                }
            }, throwable -> {
                L.log("battery error : " + throwable.toString());
            });
        // Not sticky, so only an ExitCommand posted while this screen is subscribed finishes it.
        RxBus.getDefault()
            .toObservable(ExitCommand.class)
            .compose(bindToLifecycle())
            .subscribe(baseCommand -> finish(),
                throwable -> L.log("退出应用异常:" + throwable.getMessage()));
    }


    //获取电池电容量
    public double getBatteryCapacity() {
        Object powerProfile = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {

            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                .getConstructor(Context.class).newInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The reflective result is an Object; the cast unboxes it to a double.
            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS)
                .getMethod("getAveragePower", String.class)
                .invoke(powerProfile, "battery.capacity");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return batteryCapacity;

    }

    /**
     * Stages by level: below 80 lights stage 1, exactly 100 lights stage 3, and 80 to 99 lights
     * stage 2. Only the current stage is lit here and none is darkened, so earlier lit stages stay
     * green until showDischargingState resets them.
     */
    private void showChargingState() {
        tvCharge.setVisibility(View.VISIBLE);
        chargeTime.setVisibility(View.VISIBLE);
        if (batteryModel.getLevel() < 80) {
            tvCharge1.setTextColor(ContextCompat.getColor(this, R.color.charge_green));
            imgCharge1.setImageResource(R.drawable.ic_charging_light);
        } else if (batteryModel.getLevel() == 100) {
            tvCharge3.setTextColor(ContextCompat.getColor(this, R.color.charge_green));
            imgCharge3.setImageResource(R.drawable.ic_turbulent_flow_light);
        } else {
            tvCharge2.setTextColor(ContextCompat.getColor(this, R.color.charge_green));
            imgCharge2.setImageResource(R.drawable.ic_continue_charging_light);
        }
    }

    /**
     * Hides the charging text and time and returns all three stages to their dark icons and t5
     * color.
     */
    private void showDischargingState() {
        tvCharge.setVisibility(View.GONE);
        chargeTime.setVisibility(View.GONE);
        tvCharge1.setTextColor(ContextCompat.getColor(this, R.color.t5));
        imgCharge1.setImageResource(R.drawable.ic_charging_dark);
        tvCharge3.setTextColor(ContextCompat.getColor(this, R.color.t5));
        imgCharge3.setImageResource(R.drawable.ic_turbulent_flow_dark);
        tvCharge2.setTextColor(ContextCompat.getColor(this, R.color.t5));
        imgCharge2.setImageResource(R.drawable.ic_continue_charging_dark);
    }

    @Override
    protected void initListener() {
        // A missing extra reads as false, which is treated as an open from the notification bar.
        boolean showFromView = getIntent().getBooleanExtra("charge_from_view", false);
        trackEvent(showFromView ? "BatteryProtection_Details_Show_Desk" : "BatteryProtection_Details_Show_FromNotificationbar");

        if (!showFromView) {
            trackEvent("Notificationbar_Charing_Click");
            loadUserSnid();
        }
        // isFastClick drops repeated taps on back.
        back.setOnClickListener(v -> {
            if (CommonUtil.isFastClick()) {
                return;
            }
            finish();
        });
    }

    public void loadUserSnid() {
        UserModel userModel = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        if (userModel != null && !TextUtils.isEmpty(userModel.snid)) {
            String snid = userModel.snid;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chargeCountDownTimer != null) {
            chargeCountDownTimer.cancel();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the ring animation from running while the screen is not visible; onResume
        // continues it.
        if (progressAnimator != null
            && (progressAnimator.isStarted() || progressAnimator.isRunning())) {
            progressAnimator.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (progressAnimator != null && progressAnimator.isPaused()) {
            progressAnimator.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animator is ended only when the activity is actually closing, not on a plain stop.
        if (isFinishing()) {
            try {
                if (progressAnimator != null) {
                    progressAnimator.end();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The digit font is loaded from assets on every creation. The shared title bar is hidden
        // because this layout has its own back view.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/dinot-cond.ttf");
        parentBattery.setTypeface(tf);
        trackEvent("NotificationBarChargingMasterClick");
        titleBar.setVisibility(View.GONE);

        // Reads the sysfs current five times only to write this log line.
        L.log("battery PowerMsg "+getBatteryCapacity()+"  current " + readCurrentMilliamps());
    }

    /**
     * The first update animates the ring from 0 to the level over 100 ms. While the ring shows
     * progress above 0, later updates set the value directly. A level of 0 leaves it at 0, so the
     * next update animates again.
     */
    private void animateProgress(CircleProgressBar progressBar, int value) {

        if (progressBar.getProgress() > 0) {
            progressBar.setProgress(value);
        } else {
            progressAnimator = ValueAnimator.ofInt(0, value);
            progressAnimator.setDuration(100).addUpdateListener(animation -> {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);

            });
            progressAnimator.start();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_msg;
    }
}

/*
 * Reacts to battery broadcasts by posting the charge state and temperature on RxBus. For
 * ACTION_BATTERY_CHANGED it also stores the values in PhoneStatusManager and shows or clears the
 * temperature and low-battery notifications. The thresholds come from ConfigUtilKt and are cached
 * in fields when notifications are first evaluated. A component receiver sees each broadcast
 * first, and broadcasts flagged by isFastDoubleClick are dropped before any of this runs.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.android.skyunion.component.ComponentFactory;
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryCommand;
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryReceiveCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.PhoneStatusManager;
import com.solrafen.cleanfree.ramclean.freeram.data.model.BatteryModel;
import com.solrafen.cleanfree.ramclean.freeram.util.AppUtilsKt;
import com.solrafen.cleanfree.ramclean.freeram.util.ConfigUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.FastDoubleClickUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil;
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteViewManager;
import com.solrafen.cleanfree.ramclean.freeram.util.SpUtilKt;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.DeviceUtils;

/**
 * 充电状态/温度监测
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final String className = BatteryReceiver.class.getName();
    /**
     * These four fields cache the thresholds; -1 means not yet loaded.
     */
    private int cpuTempCritical = -1;
    private int cpuTempHigh = -1;
    private int cpuTempWarm =-1;
    private int batteryLowLevel = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before even the component receiver runs when isFastDoubleClick reports true, so
        // closely spaced broadcasts are skipped entirely.
        if (FastDoubleClickUtilKt.isFastDoubleClick()) {
            return;
        }
        try {
            // Wrapped on its own so that a failure in the component receiver does not stop the
            // battery handling below.
            ComponentFactory.getInstance().getReceiverComponent().onReceive(context, intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            int level = 0;
            int scale;
            try {
                level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
                scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            } catch (Exception e) {
                e.printStackTrace();
                scale = 0;
            }
            // Converts the raw level to a percent with integer division, so level 45 on scale 50
            // gives 90. A missing or zero scale would divide by zero, so the percent falls back to
            // 99.
            level = (scale == 0 ? 99 : level * 100 / scale);

            // 电池状态
            /**
             * 充电状态
             * BatteryManager.BATTERY_STATUS_UNKNOWN   未知
             * BatteryManager.BATTERY_STATUS_CHARGING  充电状态
             * BatteryManager.BATTERY_STATUS_DISCHARGING 放电状态
             * BatteryManager.BATTERY_STATUS_NOT_CHARGING    未充电
             * BatteryManager.BATTERY_STATUS_FULL 充满
             **/
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // 健康：Health
            /**
             * BATTERY_HEALTH_UNKNOWN 未知
             * BATTERY_HEALTH_GOOD 健康
             * BATTERY_HEALTH_OVERHEAT 温度过高
             * BATTERY_HEALTH_DEAD 没电
             * BATTERY_HEALTH_OVER_VOLTAGE  电压过高
             * BATTERY_HEALTH_UNSPECIFIED_FAILURE 充电异常
             * BATTERY_HEALTH_COLD 低温
             **/
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            // 电池电压
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // 电池温度
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            //充电类型
            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // FULL also counts as charging, so a full battery reports true.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            try {
                RxBus.getDefault().post(new BatteryCommand(isCharging, level, voltage, temperature));
                BatteryReceiveCommand receiveCommand = new BatteryReceiveCommand();
                // Only the sticky command carries the full BatteryModel, including health; the
                // plain BatteryCommand omits it.
                receiveCommand.batteryModel = new BatteryModel(context, isCharging, level, health, voltage, temperature);
                RxBus.getDefault().postSticky(receiveCommand);
            } catch (Throwable th) {
                th.printStackTrace();
            }

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 372 becomes 37. Integer
                // division truncates, and a missing extra gives -1 / 10 = 0. This battery
                // temperature is what gets stored and compared as the CPU temperature.
                int cpuTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
                // This is the raw level, not the percent computed above. The low-battery check and
                // its notification use it, while the percent goes to setBatteryPercent.
                int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                PhoneStatusManager.INSTANCE.setCpuTemperature(cpuTemp);
                PhoneStatusManager.INSTANCE.setBatteryLevel(batteryLevel);
                PhoneStatusManager.INSTANCE.setBatteryPercent(level);
                LogUtil.INSTANCE.log(className,"CPU温度为:"+cpuTemp);
                LogUtil.INSTANCE.log(className,"电量为:"+batteryLevel);
                if (!AppUtilsKt.shouldSkipBatteryNotifications()){
                    refreshThresholds();
                    //高温通知栏
                    if (cpuTemp>=cpuTempCritical){
                        RemoteViewManager.INSTANCE.showHighTemperatureNotification();
                    }
                    if (!SpUtilKt.isNotificationOff()){
                        // The overheat notification also needs the screen off. With the screen on,
                        // a high temperature falls through to the warm check instead, and below
                        // the warm threshold the CPU notification is removed.
                        if (cpuTemp>=cpuTempHigh&&!DeviceUtils.isScreenOn(context)){
                            RemoteViewManager.INSTANCE.showOverheatNotification();
                        }else if (cpuTemp>=cpuTempWarm){
                            //散热通知栏
                            RemoteViewManager.INSTANCE.showCoolDownNotification();
                        }else {
                            LogUtil.INSTANCE.log(className,"删除CPU通知栏");
                            RemoteViewManager.INSTANCE.cancelNotification(RemoteViewManager.CPU_NOTIFICATION_ID,context);
                        }
                    }else {
                        RemoteViewManager.INSTANCE.cancelNotification(RemoteViewManager.CPU_NOTIFICATION_ID,context);
                    }
                    if (!SpUtilKt.isNotificationOff()){
                        // Runs one second later. The lambda keeps this broadcast's batteryLevel
                        // and reads batteryLowLevel at the moment it runs.
                        BaseApp.postDelayed(() -> {
                            if (batteryLevel<=batteryLowLevel){
                                //低电量通知栏
                                RemoteViewManager.INSTANCE.showLowBatteryNotification(batteryLevel);
                            }else {
                                LogUtil.INSTANCE.log(className,"删除电池通知栏");
                                RemoteViewManager.INSTANCE.cancelNotification(RemoteViewManager.BATTERY_NOTIFICATION_ID,context);
                            }
                        }, 1*1000);
                    }else {
                        RemoteViewManager.INSTANCE.cancelNotification(RemoteViewManager.BATTERY_NOTIFICATION_ID,context);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }


    private void refreshThresholds() {
        // Loads all four thresholds together whenever any of them is still -1. If the config
        // itself returns -1 for one, all four are reloaded on every battery broadcast.
        if (-1==cpuTempCritical||-1==cpuTempHigh||-1==cpuTempWarm||-1==batteryLowLevel){
            cpuTempCritical = ConfigUtilKt.getCpuCriticalTemp();
            cpuTempHigh = ConfigUtilKt.getCpuHighTemp();
            cpuTempWarm = ConfigUtilKt.getCpuWarmTemp();
            batteryLowLevel = ConfigUtilKt.getLowBatteryLevel();
        }
    }

}

/*
 * Builds and posts the app's CPU and battery notifications through one private show path. The
 * string-resource overload resolves its content and calls the String overload. That overload
 * creates the channel, builds the notification and attaches a launch intent. Every notification
 * uses BaseApp's context, so only cancelNotification takes a context from its caller.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.skyunion.android.base.BaseApp
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The app's status-bar notifications. CPU notifications share id 103, battery ones id 104, so a
 * newer one replaces the older. A tap starts the app with the feature to open as
 * "intent_param_mode": 7 the CPU cooler, 8 power saving.
 */
object RemoteViewManager {
    private const val CHANNEL_ID = "channel_id_status"
    const val CPU_NOTIFICATION_ID = 103
    const val BATTERY_NOTIFICATION_ID = 104
    private const val MODE_CPU_COOLER = 7
    private const val MODE_POWER_SAVING = 8

    fun showHighTemperatureNotification() {
        show(CPU_NOTIFICATION_ID, MODE_CPU_COOLER, R.string.notification_cpu_high_title, R.string.notification_cpu_high_content)
    }

    fun showOverheatNotification() {
        show(CPU_NOTIFICATION_ID, MODE_CPU_COOLER, R.string.notification_cpu_overheat_title, R.string.notification_cpu_overheat_content)
    }

    fun showCoolDownNotification() {
        show(CPU_NOTIFICATION_ID, MODE_CPU_COOLER, R.string.notification_cpu_cool_title, R.string.notification_cpu_cool_content)
    }

    /**
     * The level is formatted into the content string, e.g. 15 fills the content's placeholder with
     * 15.
     */
    fun showLowBatteryNotification(level: Int) {
        val context = BaseApp.getInstance().context
        show(BATTERY_NOTIFICATION_ID, MODE_POWER_SAVING, R.string.notification_battery_low_title,
            context.getString(R.string.notification_battery_low_content, level))
    }

    /** Whether a phone-boost tap came from a toolbar notification's icon: this app posts no toolbar notification. */
    fun isPhoneBoostIconStyle(): Boolean = false

    /** Whether a junk-files tap came from a toolbar notification's icon: this app posts no toolbar notification. */
    fun isJunkFilesIconStyle(): Boolean = false

    /**
     * Removes a posted notification; pass CPU_NOTIFICATION_ID or BATTERY_NOTIFICATION_ID.
     */
    fun cancelNotification(id: Int, context: Context) {
        manager(context).cancel(id)
    }

    private fun show(id: Int, mode: Int, title: Int, content: Int) {
        show(id, mode, title, BaseApp.getInstance().context.getString(content))
    }

    private fun show(id: Int, mode: Int, title: Int, content: String) {
        val context = BaseApp.getInstance().context
        val manager = manager(context)
        // Channels exist only from Android 8.0, and there a notification without one is not shown;
        // creating an existing channel again only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_status), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_clean_logo_notification)
            .setContentTitle(context.getString(title))
            .setContentText(content)
            .setAutoCancel(true)
        // The notification id doubles as the PendingIntent request code, so CPU and battery taps
        // stay distinct, while FLAG_UPDATE_CURRENT refreshes the mode extra of an intent with the
        // same id. FLAG_IMMUTABLE is required from Android 12. Without a launch intent, tapping
        // the notification opens nothing.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, id, it.putExtra("intent_param_mode", mode),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        // Posting with an id already shown replaces that notification, e.g. an overheat notice
        // replaces a high-temperature one.
        manager.notify(id, builder.build())
    }

    private fun manager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

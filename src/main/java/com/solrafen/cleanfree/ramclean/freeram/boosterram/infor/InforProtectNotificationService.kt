package com.solrafen.cleanfree.ramclean.freeram.boosterram.infor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.command.CancelNoteCommand
import com.solrafen.cleanfree.ramclean.freeram.command.NoteInfoProtectionIntentCommand
import com.solrafen.cleanfree.ramclean.freeram.command.RefreshNotesCommand
import com.solrafen.cleanfree.ramclean.freeram.command.SendNoteCommand
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionAppDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionNotificationDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionNotification
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.SPHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Information protection's notification listener. While the switch is on, a notification from a
 * protected app is taken off the status bar and stored; one notification of the app's own then
 * says how many are hidden and opens their list. Its tap intents are kept for the list
 * (NoteInfoProtectionIntentCommand, sticky on RxBus).
 */
class InforProtectNotificationService : NotificationListenerService() {
    private val disposables = CompositeDisposable()
    private val intents = ArrayMap<Long, PendingIntent>()

    override fun onCreate() {
        super.onCreate()
        disposables.add(RxBus.getDefault().toObservable(SendNoteCommand::class.java).subscribe { showSummary(this) })
        disposables.add(RxBus.getDefault().toObservable(CancelNoteCommand::class.java).subscribe { cancelSummary(this) })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        sbn ?: return
        if (sbn.packageName == packageName || sbn.isOngoing || !isSwitchOn()) return
        if (InformationProtectionAppDaoHelper().loadAll().none { it.packageName == sbn.packageName }) return
        cancelNotification(sbn.key)
        val extras = sbn.notification.extras
        val record = InformationProtectionNotification(null, sbn.packageName,
            extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(),
            extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(), sbn.postTime)
        InformationProtectionNotificationDaoHelper().insert(record)
        sbn.notification.contentIntent?.let {
            intents[record.id] = it
            RxBus.getDefault().postSticky(NoteInfoProtectionIntentCommand().also { command -> command.intents = intents })
        }
        RxBus.getDefault().post(RefreshNotesCommand())
        showSummary(this)
    }

    companion object {
        private const val CHANNEL_ID = "channel_id_information_protection"
        private const val SUMMARY_ID = 105

        private fun isSwitchOn() = SPHelper.getInstance().getBoolean("information_protection_switch_on", true)

        /** "N messages hidden", opening their list; nothing while none are stored or the switch is off. */
        @JvmStatic
        fun showSummary(context: Context) {
            val count = InformationProtectionNotificationDaoHelper().queryCount()
            if (count <= 0 || !isSwitchOn()) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.InformationProtection_Title), NotificationManager.IMPORTANCE_LOW))
            }
            val open = Intent(context, SolraFenInforProtectNotificationListAct::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_clean_logo_notification)
                .setContentTitle(context.getString(R.string.InformationProtection_Title))
                .setContentText(context.getString(R.string.InformationProtection_HiddenCount, count.toInt()))
                .setContentIntent(PendingIntent.getActivity(context, SUMMARY_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build()
            manager.notify(SUMMARY_ID, notification)
        }

        @JvmStatic
        fun cancelSummary(context: Context) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(SUMMARY_ID)
        }
    }
}

/*
 * Runs the VIP tasks off the main thread when their alarms fire, and holds the scheduling and the
 * two tasks. schedule and cancel build the same PendingIntent for an action, so a settings screen
 * can replace or remove an alarm it set. onReceive checks VIP at run time and dispatches by
 * action. AutoJunkCleaner deletes files and prepends a record kept in SPHelper, which the report
 * screen reads. AutoSafeChecker stores its latest result the same way.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Environment
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The automatic VIP tasks, junk clean and safety check: each runs from a repeating alarm at the
 * interval its screen set. For a user who is no longer VIP a task does nothing.
 */
class AutoTaskReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive after onReceive returns, so the work can run on an IO
        // thread. It is finished on success and on error.
        val pending = goAsync()
        Completable.fromAction {
            if (isVip()) {
                when (intent.action) {
                    ACTION_AUTO_CLEAN -> AutoJunkCleaner.clean(context)
                    ACTION_AUTO_SAFE -> AutoSafeChecker.check(context)
                }
            }
        }.subscribeOn(Schedulers.io()).subscribe({ pending?.finish() }, { pending?.finish() })
    }

    companion object {
        const val ACTION_AUTO_CLEAN = "com.solrafen.cleanfree.ramclean.freeram.action.AUTO_CLEAN"
        const val ACTION_AUTO_SAFE = "com.solrafen.cleanfree.ramclean.freeram.action.AUTO_SAFE"
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        /** Runs the task every intervalDays, the first time one interval from now. */
        fun schedule(context: Context, action: String, intervalDays: Int) {
            // For example, 3 days gives 259,200,000 ms between runs.
            val interval = intervalDays * DAY_MS
            // RTC does not wake the device, and the inexact repeat lets the system shift runs.
            alarmManager(context).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval,
                interval, operation(context, action))
        }

        fun cancel(context: Context, action: String) {
            alarmManager(context).cancel(operation(context, action))
        }

        private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        /**
         * The action's hash is the request code. This keeps the clean and safety alarms apart,
         * while schedule and cancel for one action match the same PendingIntent.
         */
        private fun operation(context: Context, action: String): PendingIntent = PendingIntent.getBroadcast(
            context, action.hashCode(), Intent(context, AutoTaskReceiver::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}

/**
 * Auto junk clean: deletes the junk an app may clean (the app's caches, and temporary and log
 * files on the shared storage) and keeps a record of each clean.
 */
object AutoJunkCleaner {
    const val KEY_SWITCH = "auto_clean_switch"
    const val KEY_INTERVAL = "auto_clean_interval_days"
    private const val KEY_RECORDS = "auto_clean_records"
    private const val MAX_RECORDS = 30
    private const val MAX_DEPTH = 6
    private val JUNK_SUFFIXES = listOf(".tmp", ".temp", ".log")

    class Record(val time: Long, val size: Long, val count: Int)

    private class Records(val list: List<Record>)

    /** The past automatic cleans, latest first. */
    fun records(): List<Record> =
        SPHelper.getInstance().getObject(KEY_RECORDS, Records::class.java)?.list ?: emptyList()

    /**
     * Synchronized so two clean runs never collect, delete and record at the same time.
     */
    @Synchronized
    fun clean(context: Context): Record {
        val junk = ArrayList<File>()
        // Files under the app's own caches are all taken, since any file there counts as junk.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { collect(it, junk) { true } }
        }
        collect(Environment.getExternalStorageDirectory(), junk) { file ->
            JUNK_SUFFIXES.any { file.name.endsWith(it, ignoreCase = true) }
        }
        var size = 0L
        var count = 0
        junk.forEach {
            // Length is read before the delete, and only files that are actually deleted add to
            // size and count.
            val length = it.length()
            if (it.delete()) {
                size += length
                count++
            }
        }
        val record = Record(System.currentTimeMillis(), size, count)
        // The newest record goes first and the list is cut to 30, so once there are 30 the oldest
        // drops out.
        SPHelper.getInstance().putObject(KEY_RECORDS, Records((listOf(record) + records()).take(MAX_RECORDS)))
        return record
    }

    private fun collect(file: File, into: MutableList<File>, depth: Int = 0, isJunk: (File) -> Boolean) {
        if (file.isDirectory) {
            // The starting file is depth 0, so files down to six levels below it are reached.
            if (depth < MAX_DEPTH) file.listFiles()?.forEach { collect(it, into, depth + 1, isJunk) }
        } else if (isJunk(file)) {
            into.add(file)
        }
    }
}

/**
 * Auto safety check: looks over the installed apps and keeps the last result; an app that no app
 * store installed (unknown source) counts as a risk.
 */
object AutoSafeChecker {
    const val KEY_SWITCH = "auto_safe_switch"
    private const val KEY_RESULT = "auto_safe_last_result"
    const val INTERVAL_DAYS = 1

    class Result(val time: Long, val checked: Int, val risky: List<String>)

    fun lastResult(): Result? = SPHelper.getInstance().getObject(KEY_RESULT, Result::class.java)

    fun check(context: Context): Result {
        val packageManager = context.packageManager
        val apps = packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
        /**
         * A null installer marks an app as risky; its label is stored, not its package name.
         */
        val risky = apps.filter { packageManager.getInstallerPackageName(it.packageName) == null }
            .map { packageManager.getApplicationLabel(it).toString() }
        val result = Result(System.currentTimeMillis(), apps.size, risky)
        SPHelper.getInstance().putObject(KEY_RESULT, result)
        return result
    }
}

/*
 * Keeps every floating window in one map keyed by role, so each role has at most one window and
 * any window can be removed by its key. add puts a view into the window manager and records it
 * only if the system accepted it. refresh decides whether the ball may exist at all, and starts or
 * stops a once-a-second check on the main thread. Each check adds or removes the ball depending on
 * which app is in front.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.BaseFloatView
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.hasFloatBallPermissions
import com.solrafen.cleanfree.ramclean.freeram.widget.floatwindow.HomeWidgetTrashClean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Floating windows shown over other apps: the guide that tells the user which switch to turn on
 * while a settings page is open, and the floating ball with its menu (the trash-clean widget).
 * The ball shows while its switch (open_float_ball_switch) is on, the settings page has set it up
 * (init_float_ball) and its permissions are held; with "only desktop" on, only while the launcher
 * is in front, which is checked once a second.
 */
class FloatWindow {
    companion object {
        private const val GUIDE = "guide"
        private const val TIP = "tip"
        private const val BALL = "ball"
        private const val MENU = "menu"
        private const val RESULT = "result"
        private const val CLEAN = "clean"
        private const val PERMISSION = "permission"
        private const val LOADING = "loading"

        private val windows = HashMap<String, View>()
        private var ballWatch: Disposable? = null
        /**
         * Kept across ticks: when no app was resumed in the queried span, the last known front app
         * still counts.
         */
        private var lastTopPackage: String? = null
        /** False while a page that shows the user the permissions is in front: no floating ball then. */
        private var showEnabled = true

        /** Shows the permission guide over the settings page; a second call keeps the first window. */
        fun show(context: Context) {
            showGuide(context, R.string.float_permission_guide)
        }

        fun showUsageGuide(context: Context) {
            showGuide(context, R.string.float_usage_guide)
        }

        fun showBackgroundPopGuide(context: Context) {
            showGuide(context, R.string.float_background_pop_guide)
        }

        fun hide() {
            dismiss(GUIDE)
        }

        fun hideUsageGuide() {
            hideGuide(R.string.float_usage_guide)
        }

        fun hideBackgroundPopGuide() {
            hideGuide(R.string.float_background_pop_guide)
        }

        /** A guide already up keeps its place and takes the new text. */
        private fun showGuide(context: Context, text: Int) {
            // The tag records which text the guide shows, so hideGuide can tell the guides apart.
            val shown = windows[GUIDE]
            if (shown != null) {
                (shown as TextView).setText(text)
                shown.tag = text
                return
            }
            val view = LayoutInflater.from(context).inflate(R.layout.view_float_permission_guide, null) as TextView
            view.setText(text)
            view.tag = text
            add(context, GUIDE, view, WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM)
        }

        private fun hideGuide(text: Int) {
            // Only a guide still showing this text is removed, so hiding one guide leaves another
            // that has replaced it on screen. hide() removes the guide whatever it shows.
            if (windows[GUIDE]?.tag == text) {
                hide()
            }
        }

        /**
         * Setting it false removes the ball and menu at once through refresh. Setting it true
         * restarts the check if everything else allows it.
         */
        fun setShowEnabled(enabled: Boolean) {
            showEnabled = enabled
            refresh()
        }

        /** Brings the ball in line with its settings and permissions (after InitFloatBallCommand). */
        fun refresh() {
            val context = BaseApp.getInstance().context
            val sp = SPHelper.getInstance()
            // init_float_ball defaults to off and the switch to on. If any one condition fails,
            // the check stops and both the ball and the menu are removed.
            if (!showEnabled || !sp.getBoolean("init_float_ball", false) ||
                !sp.getBoolean("open_float_ball_switch", true) || !hasFloatBallPermissions(context)) {
                ballWatch?.dispose()
                ballWatch = null
                dismissBallWindow()
                dismissMenuWindow()
                return
            }
            // Only one subscription runs, so a later refresh while it is alive changes nothing.
            // The first tick fires at once, and every tick is handled on the main thread.
            if (ballWatch == null) {
                ballWatch = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { updateBall(context) }
            }
        }

        private fun updateBall(context: Context) {
            // With only-desktop off (it defaults to on), the ball stays up whatever app is in
            // front.
            if (!SPHelper.getInstance().getBoolean("open_float_ball_only_desk", true) || isLauncherInFront(context)) {
                if (windows[BALL] == null) {
                    val ball = ImageView(context)
                    ball.setImageResource(R.drawable.ic_float_ball)
                    ball.setOnClickListener { toggleMenu(context) }
                    add(context, BALL, ball, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
                }
            } else {
                // Leaving the launcher also closes an open menu.
                dismissBallWindow()
                dismissMenuWindow()
            }
        }

        /** The ball's menu is the trash-clean widget. */
        private fun toggleMenu(context: Context) {
            if (windows[MENU] != null) {
                dismissMenuWindow()
            } else {
                add(context, MENU, HomeWidgetTrashClean(context), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            }
        }

        /** The widget's tap: the menu closes and the junk clean opens. */
        fun onTrashCleanClick(context: Context) {
            dismissMenuWindow()
            // NEW_TASK is needed because the context here need not be an Activity.
            context.startActivity(Intent(context, SolraFenTrashList::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** The last app moved to the front, from the usage events of the last ten minutes. */
        private fun isLauncherInFront(context: Context): Boolean {
            val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val now = System.currentTimeMillis()
            // 10 * 60 * 1000 ms is ten minutes. Every ACTIVITY_RESUMED event is walked and the
            // last one wins, so lastTopPackage ends as the most recently resumed package.
            val events = usage.queryEvents(now - 10 * 60 * 1000L, now)
            val event = UsageEvents.Event()
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event)
                if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                    lastTopPackage = event.packageName
                }
            }
            val home = context.packageManager.resolveActivity(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY)
            // False when nothing has been resumed yet or when no home activity resolves.
            return lastTopPackage != null && lastTopPackage == home?.activityInfo?.packageName
        }

        /**
         * Each of these does nothing when no window is stored under its key.
         */
        fun dismissTipWindow() = dismiss(TIP)

        fun dismissBallWindow() = dismiss(BALL)

        fun dismissMenuWindow() = dismiss(MENU)

        fun dismissResultWindow() = dismiss(RESULT)

        fun dismissCleanWindow() = dismiss(CLEAN)

        fun dismissPermissionWindow() = dismiss(PERMISSION)

        fun dismissLoadingWindow() = dismiss(LOADING)

        private fun add(context: Context, key: String, view: View, width: Int, gravity: Int) {
            // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
            // use TYPE_TOAST.
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_TOAST
            // FLAG_NOT_FOCUSABLE leaves key input to the app underneath. The height always wraps
            // the content, and the width is the caller's.
            val params = WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            params.gravity = gravity
            try {
                windowManager(context).addView(view, params)
                // Recorded only after addView succeeds, so a refused window leaves no key and a
                // later call can try again.
                windows[key] = view
            } catch (e: RuntimeException) {
                // Without the overlay right the system refuses the window; it is skipped.
            }
        }

        private fun dismiss(key: String) {
            // Removed from the map first, so an unknown or already dismissed key returns at once,
            // and a failing removeView cannot leave a stale entry.
            val view = windows.remove(key) ?: return
            (view as? BaseFloatView)?.onRelease()
            try {
                // Uses the view's own context. A failure to remove the view is swallowed.
                windowManager(view.context).removeView(view)
            } catch (e: RuntimeException) {
            }
        }

        /**
         * Always the application context's window manager, so add and remove reach the same one
         * whichever context the caller passes.
         */
        private fun windowManager(context: Context) =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}

package com.solrafen.cleanfree.ramclean.freeram.widget

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * Floating windows shown over other apps: the guide that tells the user which switch to turn on
 * while a settings page is open.
 */
class FloatWindow {
    companion object {
        private var guideView: View? = null
        /** The floating ball and its cleaning view, while they show. */
        private var floatView: View? = null
        private var cleanView: View? = null
        /** False while a page that shows the user the permissions is in front: no floating ball then. */
        private var showEnabled = true

        fun setShowEnabled(enabled: Boolean) {
            showEnabled = enabled
        }

        fun isShowEnabled(): Boolean = showEnabled

        fun hideFloatView() {
            floatView = remove(floatView)
        }

        fun hideCleanView() {
            cleanView = remove(cleanView)
        }

        /** Shows the permission guide over the settings page; a second call keeps the first. */
        fun show(context: Context) {
            if (guideView != null) return
            val view = LayoutInflater.from(context).inflate(R.layout.view_float_permission_guide, null)
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_TOAST
            val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            params.gravity = Gravity.BOTTOM
            try {
                windowManager(context).addView(view, params)
                guideView = view
            } catch (e: RuntimeException) {
                // Without the overlay right the system refuses the window; the guide is skipped.
            }
        }

        /** The guide belongs to this screen from now on: one left up by an earlier screen comes down. */
        fun attach(activity: Activity) {
            hide()
        }

        fun hide() {
            guideView = remove(guideView)
        }

        private fun remove(view: View?): View? {
            view ?: return null
            try {
                windowManager(view.context).removeView(view)
            } catch (e: RuntimeException) {
            }
            return null
        }

        private fun windowManager(context: Context) =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}

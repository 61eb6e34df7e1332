/*
 * Chooses the app's launcher icon by turning activity-aliases on and off through the package
 * manager. Every public method ends in switchTo with an index into ALIASES, so the state numbers
 * and the array order must stay in step; for example, state 3 is the fourth name, IconVip.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util

import android.content.ComponentName
import android.content.pm.PackageManager
import com.skyunion.android.base.BaseApp

/**
 * Switches the launcher icon: each icon is an activity-alias in the manifest, and exactly one of
 * them is enabled at a time. The icon states are the aliases' indexes.
 */
class ChangeAppIconUtil {
    companion object {
        /**
         * Position in this array is the state number. A new icon needs its name appended here and
         * a matching alias declared.
         */
        private val ALIASES = arrayOf(
            "IconNormal", "IconRed", "IconRedP", "IconVip", "IconNormalDouble", "IconRedDouble", "IconRedPDouble"
        )

        @JvmStatic
        fun getDefaultIconState(): Int = 0

        @JvmStatic
        fun getFirstAltIconState(): Int = 1

        @JvmStatic
        fun getSecondAltIconState(): Int = 2

        @JvmStatic
        fun getVipIconState(): Int = 3

        @JvmStatic
        fun changeToNormalIcon() = switchTo(0)

        @JvmStatic
        fun changeToRedIcon() = switchTo(1)

        @JvmStatic
        fun changeToRedPIcon() = switchTo(2)

        @JvmStatic
        fun changeToVipIcon() = switchTo(3)

        @JvmStatic
        fun changeToNormalDoubleIcon() = switchTo(4)

        @JvmStatic
        fun changeToRedDoubleIcon() = switchTo(5)

        @JvmStatic
        fun changeToRedPDoubleIcon() = switchTo(6)

        @JvmStatic
        fun switchToVipIcon(): Boolean = switchTo(getVipIconState())

        @JvmStatic
        fun switchToDefaultIcon(): Boolean = switchTo(getDefaultIconState())

        @JvmStatic
        fun resetAppIcon(): Boolean = switchTo(getDefaultIconState())

        /** Enables the alias of state and disables the others; false when the system refuses. */
        private fun switchTo(state: Int): Boolean {
            // Each alias is addressed under the package name; alias IconRed, for example, becomes
            // <packageName>.IconRed.
            val context = BaseApp.getInstance().context
            return try {
                // Every alias gets an explicit setting, so only the one whose index equals state
                // ends up enabled, and a state outside 0 to 6 enables none. DONT_KILL_APP keeps
                // the running process alive while the change is applied.
                ALIASES.forEachIndexed { index, alias ->
                    context.packageManager.setComponentEnabledSetting(
                        ComponentName(context.packageName, context.packageName + "." + alias),
                        if (index == state) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                true
            } catch (e: RuntimeException) {
                false
            }
        }
    }
}

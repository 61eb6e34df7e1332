/*
 * Defines what the app management screen shows: the app list with its summed total and loading and
 * animation flags, or one app's details with the total. Presenter declares no methods.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.skyunion.android.base.IBaseView

interface AppManageContract {
    interface Presenter
    interface View : IBaseView<Presenter> {
        fun showAppList(
            list: List<AppInfo>?,
            totalSum: Long,
            isLoading: Boolean,
            endAnim: Boolean
        )

        fun showAppInfo(appInfo: AppInfo?, totalSum: Long)
    }
}

/*
 * Shows the deep clean's screenshots as groups by age, from the screenshot data in IntentModel,
 * which it reads once and clears.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel

/** The screenshots the deep clean found, by age. */
class SolraFenDeepScreenshotAct : DeepFileListAct() {

    override fun pageTitle(): Int = R.string.deep_list_screenshot_title

    override fun buildGroups(): List<AppSpecialTimeExpandItemInfo> {
        val data = IntentModel.getScreenshotData()
        // Cleared right after reading, so a second build sees null and shows an empty list.
        IntentModel.setScreenshotData(null)
        // Null data or an empty list gives groupByTime no items; paths toMedia cannot turn into
        // Media are dropped.
        return AppSpecialTimeExpandItemInfo.groupByTime(this, data?.screenshotList.orEmpty().mapNotNull { toMedia(it) })
    }
}

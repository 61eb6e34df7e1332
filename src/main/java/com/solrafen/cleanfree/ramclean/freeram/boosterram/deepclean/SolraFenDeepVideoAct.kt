/*
 * One screen serves two lists: the intent extra picks videos or audio files. That choice sets the
 * title and which IntentModel list is read and then cleared, and the files are grouped by age.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel

/** The videos (or, with KEY_IS_VIDEO false, the audio files) the deep clean found, by age. */
class SolraFenDeepVideoAct : DeepFileListAct() {
    /**
     * Read by pageTitle and buildGroups, so initExtras must run first; until then, and when the
     * extra is absent, it is true.
     */
    private var isVideo = true

    override fun initExtras() {
        isVideo = intent.getBooleanExtra(KEY_IS_VIDEO, true)
    }

    override fun pageTitle(): Int = if (isVideo) R.string.deep_list_video_title else R.string.deep_list_audio_title

    override fun buildGroups(): List<AppSpecialTimeExpandItemInfo> {
        val list = if (isVideo) IntentModel.getVideoList() else IntentModel.getAudioList()
        // Only the list just read is cleared, so the other kind's list stays in IntentModel.
        if (isVideo) IntentModel.setVideoList(null) else IntentModel.setAudioList(null)
        return AppSpecialTimeExpandItemInfo.groupByTime(this, list.orEmpty().mapNotNull { toMedia(it) })
    }

    companion object {
        const val KEY_IS_VIDEO = "key_is_video"
    }
}

/*
 * Lists the download folder's files in six kind groups, from the path list in IntentModel, which
 * is read once and cleared. Check-mode rows let the user tick and delete files. After a deletion,
 * the removed size and count are posted on RxBus as a RecommendDataCommand for card 4.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.downloadclear

import com.skyunion.android.base.RxBus
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.DownloadClearFileExpandAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileGroupItemView
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo
import com.solrafen.cleanfree.ramclean.freeram.bean.Media
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.DeepFileListAct
import com.solrafen.cleanfree.ramclean.freeram.command.RecommendDataCommand
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel

/** The files of the download folder, grouped by kind, as rows to tick and delete. */
class SolraFenDLChooseAct : DeepFileListAct() {

    override fun pageTitle(): Int = R.string.deep_list_download_title

    override fun buildGroups(): List<AppSpecialTimeExpandItemInfo> {
        val files = IntentModel.getDownloadList().orEmpty().mapNotNull { toMedia(it) }
        // Cleared after reading, so a rebuilt screen starts from an empty list.
        IntentModel.setDownloadList(null)
        val kinds = linkedMapOf<Int, MutableList<Media>>()
        // Filled in KIND_TITLES order first, so groups always come in that order and every kind
        // has a list, even an empty one.
        for (title in KIND_TITLES) kinds[title] = arrayListOf()
        // getValue never fails, since kindOf only returns ids that are in KIND_TITLES.
        for (media in files) kinds.getValue(kindOf(media)).add(media)
        val groups = arrayListOf<AppSpecialTimeExpandItemInfo>()
        for ((title, list) in kinds) AppSpecialTimeExpandItemInfo.addGroup(groups, getString(title), list)
        return groups
    }

    override fun createAdapter(groups: List<AppSpecialTimeExpandItemInfo>): BaseExpandableAdapter =
        DownloadClearFileExpandAdapter(groups, AppSpecialFileGroupItemView.MODE_CHECK, AppSpecialFileGroupItemView.MODE_CHECK)

    /** Deep clean's downloads card drops what was deleted here. */
    override fun onDeleted(deleted: List<Media>) {
        super.onDeleted(deleted)
        // Key 4 is the downloads card; the command carries the summed size and the count of the
        // deleted files.
        RxBus.getDefault().post(RecommendDataCommand(4, deleted.sumOf { it.size }, deleted.size))
    }

    private fun kindOf(media: Media): Int {
        // The text after the last dot, lowercased, or empty with no dot. "Report.PDF" gives "pdf",
        // a document; "archive" gives "", which falls to others.
        val extension = media.path.substringAfterLast('.', "").lowercase()
        return when {
            // The Media flags are tested before the extension, so an image is never filed as a
            // document.
            media.isImage -> R.string.download_type_pictures
            media.isVideo -> R.string.download_type_videos
            media.isAudio -> R.string.download_type_audio
            extension == "apk" -> R.string.download_type_packages
            extension in DOCUMENTS -> R.string.download_type_documents
            else -> R.string.download_type_others
        }
    }

    companion object {
        private val DOCUMENTS = setOf("pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "csv", "rtf", "odt")
        private val KIND_TITLES = intArrayOf(
            R.string.download_type_pictures, R.string.download_type_videos, R.string.download_type_audio,
            R.string.download_type_documents, R.string.download_type_packages, R.string.download_type_others
        )
    }
}

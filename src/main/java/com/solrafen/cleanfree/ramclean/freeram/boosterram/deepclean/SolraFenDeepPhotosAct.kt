/*
 * Fills the photo list screen from the photo data left in IntentModel, reading it once and then
 * clearing it. Blurry pictures form one group. Duplicates, then similar pictures, follow as
 * numbered groups in the order sortGroups gives, with the kept picture unticked.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel
import java.io.File

/**
 * The pictures the deep clean proposes: blurry ones, then each group of duplicate and of similar
 * pictures, where all but the first picture of a group are ticked.
 */
class SolraFenDeepPhotosAct : DeepFileListAct() {

    override fun pageTitle(): Int = R.string.deep_list_photos_title

    override fun buildGroups(): List<AppSpecialTimeExpandItemInfo> {
        val data = IntentModel.getPhotoData()
        // The data is cleared as soon as it is read, so a later call finds null and returns no
        // groups.
        IntentModel.setPhotoData(null)
        val groups = arrayListOf<AppSpecialTimeExpandItemInfo>()
        if (data == null) return groups
        // Paths for which toMedia returns null are dropped, so a group can be shorter than its
        // path list.
        AppSpecialTimeExpandItemInfo.addGroup(groups, getString(R.string.deep_list_blur), data.blurList.mapNotNull { toMedia(it) })
        addAlikeGroups(groups, data.duplicateMap, R.string.deep_list_duplicate)
        addAlikeGroups(groups, data.similarMap, R.string.deep_list_similar)
        return groups
    }

    private fun addAlikeGroups(groups: MutableList<AppSpecialTimeExpandItemInfo>, map: HashMap<String, ArrayList<String>>, title: Int) {
        sortGroups(map).forEachIndexed { index, entry ->
            val media = entry.value.mapNotNull { toMedia(it) }
            // Only index 0 stays unticked, so deleting the ticked rows keeps one picture per
            // group; a group of 1 has nothing ticked.
            media.forEachIndexed { idx, item -> item.isChecked = idx > 0 }
            // The title is formatted with the group's place, counting from 1, so groups read "…
            // 1", "… 2".
            AppSpecialTimeExpandItemInfo.addGroup(groups, getString(title, index + 1), media)
        }
    }

    companion object {
        /**
         * The groups, largest first (then by key), so the list and the deep clean agree; in each
         * group the picture to keep comes first: the largest file, the older one on a tie.
         */
        @JvmStatic
        fun sortGroups(groups: HashMap<String, ArrayList<String>>): List<Map.Entry<String, ArrayList<String>>> =
            groups.entries.sortedWith(compareByDescending<Map.Entry<String, ArrayList<String>>> { it.value.size }.thenBy { it.key })
                .map { entry ->
                    val sorted = entry.value.sortedWith(
                        compareByDescending<String> { File(it).length() }.thenBy { File(it).lastModified() })
                    // New entries holding sorted copies, so the caller's map and lists keep their
                    // order.
                    java.util.AbstractMap.SimpleEntry(entry.key, ArrayList(sorted))
                }
    }
}

package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import java.io.File

/**
 * The extra-photos page of deep clean comes with the sub-cleaners issue (9); for now this holds
 * only the group order the deep-clean scan shares with it.
 */
class SolraFenDeepPhotosAct {
    companion object {
        /**
         * Groups by key, each with the photo to keep first: the largest file, the older one on a tie.
         */
        fun sortGroups(groups: HashMap<String, ArrayList<String>>): List<Map.Entry<String, List<String>>> =
            groups.entries.sortedBy { it.key }.map { entry ->
                val sorted: List<String> = entry.value.sortedWith(
                    compareByDescending<String> { File(it).length() }.thenBy { File(it).lastModified() })
                java.util.AbstractMap.SimpleEntry(entry.key, sorted)
            }
    }
}

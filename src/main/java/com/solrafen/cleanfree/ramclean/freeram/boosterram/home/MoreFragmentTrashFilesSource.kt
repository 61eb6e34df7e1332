/*
 * Defines an Observable source that collects trash files from GetTrashFileUtil, passes them
 * through FileHeadUtils.buildHeadList and emits the resulting list to the subscriber as one item.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.FileHeadUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.GetTrashFileUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

internal val MoreFragmentTrashFilesSource = ObservableOnSubscribe<ArrayList<File>>{ emitter: ObservableEmitter<ArrayList<File>> ->
    emitter.onNext(FileHeadUtils.buildHeadList(GetTrashFileUtil.trashFiles()))
}

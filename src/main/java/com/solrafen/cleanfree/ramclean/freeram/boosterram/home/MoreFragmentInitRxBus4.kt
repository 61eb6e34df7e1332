package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

internal val MoreFragmentInitRxBus4 = Consumer<Throwable> { throwable ->
    L.log(throwable.message)
}

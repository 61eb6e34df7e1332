/*
 * Subscribes a callback to every RxBus event of the given class, subscribing on the io scheduler
 * and delivering on the Android main thread. When an activity or fragment owner is passed, the
 * stream is composed with its bindToLifecycle, so the subscription ends with that owner. With a
 * null owner, nothing here ever disposes it. A null callback silently drops both events and
 * errors.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.FragmentLifecycleView
import com.skyunion.android.base.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

fun <T> observeEvent(activity: BaseActivity?, clazz: Class<T>?, callback: RxBusCallback<T>?) {
    var flowable = RxBus.getDefault().toFlowable(clazz)
    // Binds the stream to the owner's lifecycle when an owner is given
    if (activity != null) {
        flowable = flowable.compose(activity.bindToLifecycle())
    }
    // No Disposable is returned, so callers cannot cancel the subscription except through the
    // bound lifecycle.
    flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
        callback?.onSuccess(it)
    }, Consumer {
        callback?.onError(it)
    })
}

/**
 * Matches observeEvent except that it reads the bus's sticky stream.
 */
fun <T> observeStickyEvent(activity: BaseActivity?, clazz: Class<T>?, callback: RxBusCallback<T>?) {
    var flowable = RxBus.getDefault().toFlowableSticky(clazz)
    if (activity != null) {
        flowable = flowable.compose(activity.bindToLifecycle())
    }
    flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
        callback?.onSuccess(it)
    }, Consumer {
        callback?.onError(it)
    })
}

/**
 * Matches observeEvent, but binds to a fragment's lifecycle view instead of an activity.
 */
fun <T> observeEventInFragment(view: FragmentLifecycleView?, clazz: Class<T>?, callback: RxBusCallback<T>?) {
    var flowable = RxBus.getDefault().toFlowable(clazz)
    if (view != null) {
        flowable = flowable.compose(view.bindToLifecycle())
    }
    flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
        callback?.onSuccess(it)
    }, Consumer {
        callback?.onError(it)
    })
}

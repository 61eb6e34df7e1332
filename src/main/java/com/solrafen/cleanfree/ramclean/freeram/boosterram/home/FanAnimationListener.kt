/*
 * Decides whether MainFragment treats a fan animation as finished or ready once the animation
 * ends. The decision is deferred 50 ms through BaseApp.postDelayed. justFlipIt forces
 * onAnimationFinished; otherwise the fragment's presenter picks the outcome.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.animation.Animation
import com.skyunion.android.base.BaseApp

class FanAnimationListener(
    private val owner: MainFragment,
    private val justFlipIt: Boolean
): Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (owner.activity == null || owner.activity!!.isFinishing) {
            return
        }
        // The task is scheduled only while the activity is alive. Example: justFlipIt false,
        // presenter present and isFanRunning() true gives onAnimationReady. The same with
        // isFanRunning() false gives onAnimationFinished, and a null presenter also gives
        // onAnimationReady.
        BaseApp.postDelayed(object : Runnable {

            override fun run() {
                if (justFlipIt) {
                    MainFragment.onAnimationFinished(owner)
                }
                else if (MainFragment.presenterOf(owner) == null) {
                    MainFragment.onAnimationReady(owner)
                } else if (MainFragment.presenterOf(owner)!!.isFanRunning()){
                    MainFragment.onAnimationReady(owner)
                }
                else {
                    MainFragment.onAnimationFinished(owner)
                }
            }

        }, 50L)
    }

    override fun onAnimationStart(animation: Animation) {

    }

}

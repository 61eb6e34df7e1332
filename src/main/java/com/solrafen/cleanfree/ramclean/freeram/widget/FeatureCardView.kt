/*
 * Inflates a card whose title, body and button texts follow its mode, and whose button opens that
 * mode's feature. Until setMode is called the mode is -1, so the button opens nothing. A click
 * first runs the optional listener, which can stop the opening by returning false. It then starts
 * the feature from the hosting Activity.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.SolraFenDeepCleanAct
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil

/**
 * A card that recommends the next feature after a clean: its mode is the feature (1 auto-start
 * permission, 2 large files, 3 junk files, 21 deep clean; -1 none), its button opens it.
 */
class FeatureCardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Stays -1 until setMode runs, and onButton has no branch for -1.
     */
    private var mode = -1
    private var btnClickListener: (() -> Boolean)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_feature_card, this, true)
        findViewById<TextView>(R.id.btn_feature).setOnClickListener { onButton() }
    }

    /** The features a card may recommend, in order, and whether each may be recommended now. */
    fun getRecommendlistMap(): Map<Int, Boolean> = linkedMapOf(21 to true, 2 to true, 3 to true)

    fun getMode(): Int = mode

    fun setMode(mode: Int) {
        this.mode = mode
        // Any mode other than 1, 2 or 3, including 21 and -1, gets the deep-clean texts.
        val texts = when (mode) {
            1 -> Triple(R.string.FeatureCard_AutoStart_Title, R.string.FeatureCard_AutoStart_Content, R.string.FeatureCard_AutoStart_Button)
            2 -> Triple(R.string.Largefile_title, R.string.FeatureCard_LargeFile_Content, R.string.FeatureCard_Button)
            3 -> Triple(R.string.JunkFiles_Title, R.string.FeatureCard_Junk_Content, R.string.FeatureCard_Button)
            else -> Triple(R.string.DeepClean_FeatureName, R.string.FeatureCard_DeepClean_Content, R.string.FeatureCard_Button)
        }
        findViewById<TextView>(R.id.tv_feature_title).setText(texts.first)
        findViewById<TextView>(R.id.tv_feature_content).setText(texts.second)
        findViewById<TextView>(R.id.btn_feature).setText(texts.third)
    }

    /** Runs instead of opening the mode's feature; returning true opens it afterwards too. */
    fun setBtnClickListener(listener: (() -> Boolean)?) {
        btnClickListener = listener
    }

    private fun onButton() {
        // With no listener the call gives null rather than false, so the feature always opens. A
        // listener returning true also lets it open.
        if (btnClickListener?.invoke() == false) return
        // Features are started from an Activity. On any other context the click ends here, after
        // the listener has already run.
        val activity = context as? Activity ?: return
        when (mode) {
            2 -> IntentUtil.startBigFile(activity)
            // Mode 3 passes its own number on to the trash clean.
            3 -> IntentUtil.startTrashClean(activity, mode)
            21 -> activity.startActivity(Intent(activity, SolraFenDeepCleanAct::class.java))
        }
    }
}

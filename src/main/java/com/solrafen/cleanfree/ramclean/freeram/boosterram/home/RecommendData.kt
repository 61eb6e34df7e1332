/*
 * Holds the resource ids and click action for one recommendation entry, with its color resolved
 * later.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.content.Context

import androidx.core.content.ContextCompat

data class RecommendData(val titleId: Int,
						 val descId: Int,
						 val iconId: Int,
						 val colorId: Int,
						 val clickFunction: Context.() -> Unit) {
	var color: Int = 0
		private set

	/**
	 * Call this before reading color, which stays 0 until then.
	 */
	fun resolveColor(context: Context) {
		color = ContextCompat.getColor(context, colorId)
	}
}

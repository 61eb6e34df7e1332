package com.solrafen.cleanfree.ramclean.freeram.data

/** A page of the subscription page's banner; bgColor is a resolved colour the page background takes. */
class VipBannerData(val titleRes: Int, val contentRes: Int, val imageRes: Int, val bgColor: Int)

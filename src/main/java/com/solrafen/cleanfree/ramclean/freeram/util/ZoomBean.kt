package com.solrafen.cleanfree.ramclean.freeram.util

/**
 * A premium card of the home page: type 0 vault, 1 intruder snaps, 2 photo secure, 3 file
 * recovery, 4 auto clean, 5 auto safe, 6 VIP icon, 7 splash customisation.
 */
data class ZoomBean(val type: Int, val titleRes: Int)

/*
 * Holds a tab's title and its selected and unselected icon resource ids, and hands them unchanged
 * to the tab library's CustomTabEntity interface.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.flyco.tablayout.listener.CustomTabEntity

/** A tab of the home screen's bottom bar. */
class MainTabEntity(private val title: String, private val selectedIcon: Int, private val unselectedIcon: Int) :
    CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unselectedIcon
}

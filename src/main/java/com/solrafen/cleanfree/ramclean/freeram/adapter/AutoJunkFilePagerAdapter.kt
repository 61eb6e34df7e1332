/*
 * Feeds a ViewPager2 from a list of ready-made fragments. setFragments replaces the list as a
 * whole, and until it is called the pager has no pages.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of auto junk clean (settings, report), given as fragments. */
class AutoJunkFilePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private var fragments: List<Fragment> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        // Keeps the given list itself rather than a copy. notifyDataSetChanged then makes the
        // pager rebuild its pages.
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}

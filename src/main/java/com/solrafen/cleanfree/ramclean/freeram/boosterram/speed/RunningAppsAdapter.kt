/*
 * Binds running apps to rows with name, icon and an optional check box, and keeps the ticked
 * package names in a set. setApps ticks every app it gets, and each tick change updates the set.
 * Both report through onSelectionChanged, so the owner can keep, for example, a button's enabled
 * state in step. selectedPackages returns the ticked names in list order.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.speed

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver

/** Running apps with their icons; when selectable, each row has a check box, all ticked at first. */
class RunningAppsAdapter(private val selectable: Boolean) :
    BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_boost_app) {

    /**
     * Keyed by package name, so two rows with one package share a tick.
     */
    private val selected = HashSet<String>()
    var onSelectionChanged: (() -> Unit)? = null

    /**
     * Replacing the list resets the selection to all of the new apps; an empty list leaves nothing
     * ticked.
     */
    fun setApps(apps: List<AppInfo>) {
        selected.clear()
        apps.forEach { selected.add(it.packageName) }
        setNewData(apps)
        // Fired after the new data is set, so a listener calling selectedPackages sees the new
        // list.
        onSelectionChanged?.invoke()
    }

    /** The ticked apps in list order. */
    fun selectedPackages(): List<String> = data.map { it.packageName }.filter { selected.contains(it) }

    override fun convert(helper: BaseViewHolder, item: AppInfo) {
        helper.setText(R.id.tv_name, item.appName)
        helper.setImageDrawable(R.id.iv_icon, AppInstallReceiver.getAppIcon(item.packageName))
        val box = helper.getView<CheckBox>(R.id.cb_select)
        box.visibility = if (selectable) View.VISIBLE else View.GONE
        // A recycled row still has the listener of the app it showed before; detaching it first
        // keeps setting isChecked from changing that other app's tick.
        box.setOnCheckedChangeListener(null)
        box.isChecked = selected.contains(item.packageName)
        box.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(item.packageName) else selected.remove(item.packageName)
            // Fired on every tick change, including from rows shown when selectable is false,
            // where the box is hidden.
            onSelectionChanged?.invoke()
        }
    }
}

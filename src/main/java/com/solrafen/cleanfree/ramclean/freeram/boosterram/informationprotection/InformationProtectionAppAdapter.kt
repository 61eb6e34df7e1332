package com.solrafen.cleanfree.ramclean.freeram.boosterram.informationprotection

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver

/**
 * The apps of information protection under their group rows. A group row's switch is on while all
 * its apps are protected; the first group (messages) stands for all apps. While disabled (the
 * master switch is off) the rows are dimmed and take no taps.
 */
class InformationProtectionAppAdapter : BaseQuickAdapter<AppInfo?, BaseViewHolder>(R.layout.item_information_protection_app) {
    /** Positions in data of the first, second and third group rows; -1 when absent. */
    private val groupPositions = intArrayOf(-1, -1, -1)
    private var disabled = false

    fun setMessageGroupPosition(position: Int) {
        groupPositions[0] = position
    }

    fun setSocialGroupPosition(position: Int) {
        groupPositions[1] = position
    }

    fun getMessageGroupPosition(): Int = groupPositions[0]

    fun getFirstGroupPosition(): Int = groupPositions[0]

    fun getSecondGroupPosition(): Int = groupPositions[1]

    fun getThirdGroupPosition(): Int = groupPositions[2]

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
        notifyDataSetChanged()
    }

    /** An app at position in data was switched: the group rows follow its state. */
    fun onItemNotifiedChanged(position: Int) {
        for (groupPosition in groupPositions) {
            val group = getItem(groupPosition) ?: continue
            var end = groupPosition + 1
            while (getItem(end)?.itemType == AppInfo.TYPE_APP) end++
            val apps = if (end > groupPosition + 1) data.subList(groupPosition + 1, end) else data.filter { it?.itemType == AppInfo.TYPE_APP }
            val allNotified = apps.isNotEmpty() && apps.all { it?.isNotified == true }
            if (group.isNotified != allNotified) {
                group.isNotified = allNotified
                notifyItemChanged(groupPosition + 1)
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int = if (data[position]?.itemType == AppInfo.TYPE_APP) 0 else 1

    override fun getLayoutId(viewType: Int): Int =
        if (viewType == 0) R.layout.item_information_protection_app else R.layout.item_information_protection_group

    override fun convert(helper: BaseViewHolder, item: AppInfo?) {
        item ?: return
        helper.itemView.isEnabled = !disabled
        helper.itemView.alpha = if (disabled) 0.5f else 1f
        helper.getView<CheckBox>(R.id.cb_notified).isChecked = item.isNotified
        if (item.itemType == AppInfo.TYPE_APP) {
            helper.setText(R.id.tv_app_name, item.appName)
            helper.setImageDrawable(R.id.iv_icon, AppInstallReceiver.getAppIcon(item.packageName))
        } else {
            helper.setText(R.id.tv_group_title, item.title)
        }
    }
}

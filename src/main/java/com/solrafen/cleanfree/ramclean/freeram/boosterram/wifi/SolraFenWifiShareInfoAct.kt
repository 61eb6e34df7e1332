/*
 * Lists the devices on the current Wi-Fi network and refreshes the list every five seconds. Each
 * refresh rebuilds the list from three fixed rows (this device, the access point and a spacer)
 * followed by a WifiAdmin scan. Nicknames are then reapplied from the JSON that SPHelper holds
 * under "WIFI_SHARE_INFO". Tapping a row's edit area opens WifiDeviceInfoDialog, and confirming a
 * nickname updates that row and writes every item back to the same key. The timer skips refreshes
 * while the activity is paused or finishing, or while the dialog is visible, so the dialog is
 * never shown over a list that has been rebuilt.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.OnConfirmListener
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiDeviceInfoDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonAnimator
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonLinearManager
import com.solrafen.cleanfree.ramclean.freeram.util.JsonUtil
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.WifiAdmin
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.SPHelper
import org.json.JSONArray
import java.util.Timer
import java.util.TimerTask

class SolraFenWifiShareInfoAct : BaseActivity() {

    /**
     * Row model that is also serialized to and from JSON for nickname storage. getTitle/setTitle
     * use the field key, getNickName/setNickName use title, and getKey/setKey use nickName.
     */
    class WifiShareInfoItem : MultiItemEntity {

        companion object {
            val TYPE_ME = 0
            val TYPE_WIFI_AP = 1
            val TYPE_DEVICE = 2
        }
        private var title: String = ""// 昵称
        private var nickName: String=""// 用于匹配已保存昵称的key
        private var type: Int = TYPE_ME
        private var key: String=""
        private var ipAddress: String =""

        /**
         * Every WifiShareInfoItem reports view type 0 whatever its type field holds; the type
         * field only chooses the icon and edit visibility in convert.
         */
        override fun getItemType(): Int {
            return 0
        }

        fun getTitle(): String {
            return key
        }

        fun setTitle(title: String) {
            this.key = title
        }

        fun getNickName(): String {
            return title
        }

        fun setNickName(nickName: String) {
            this.title = nickName
        }

        fun getIpAddress(): String{
            return ipAddress
        }
        fun setIpAddress(ipAddress: String){
            this.ipAddress = ipAddress
        }

        fun getKey(): String{
            return nickName
        }

        fun setKey(key: String){
            this.nickName = key
        }

        fun getType(): Int {
            return type
        }

        fun setType(type: Int) {
            this.type = type
        }
    }

    /**
     * Spacer row with view type 1, mapped to the spacer layout in the adapter.
     */
    class WifiShareInfoItemSpace : MultiItemEntity {
        override fun getItemType(): Int {
            return 1
        }

    }

    private inner class WifiShareInfoAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            // Type 0 is every WifiShareInfoItem and type 1 is the spacer, matching the getItemType
            // values above.
            addItemType(0, R.layout.item_wifishare_info)
            addItemType(1, R.layout.item_wifishare_info_space)
        }

        override fun convert(helper: BaseViewHolder, itemEntity: MultiItemEntity) {
            if (itemEntity.itemType == 0) {
                val item = itemEntity as WifiShareInfoItem
                // Falls back to the title when no nickname is set, which covers every item without
                // a saved nickname, since loadSavedNicknames sets those to "".
                val name = if (TextUtils.isEmpty(item.getNickName())) {
                    item.getTitle()
                } else {
                    item.getNickName()
                }
                if (item.getType() == WifiShareInfoItem.TYPE_ME) {
                    // 设置头像
                    helper.setImageResource(R.id.iconHeadPortrait, R.drawable.list_ic_me)
                    helper.setVisible(R.id.imgEdit, true) // 显示编辑图标
                } else if (item.getType() == WifiShareInfoItem.TYPE_WIFI_AP) {
                    helper.setImageResource(R.id.iconHeadPortrait, R.drawable.list_ic_wifiap)
                    helper.setVisible(R.id.imgEdit, false) // 隐藏编辑图标
                } else if (item.getType() == WifiShareInfoItem.TYPE_DEVICE) {
                    helper.setImageResource(R.id.iconHeadPortrait, R.drawable.ic_device)
                    helper.setVisible(R.id.imgEdit, true) // 显示编辑图标
                }
                // 名称
                helper.setText(R.id.tvName, name)
                // The click listener is attached for every row type, including the access point,
                // whose edit icon is hidden.
                helper.getView<LinearLayout>(R.id.layoutEdit)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            trackEvent("WiFiSafety_Result_Device_Detail_Show")
                            // Dismisses any earlier dialog first so that only one instance is
                            // referenced by deviceInfoDialog, which the timer checks.
                            deviceInfoDialog?.dismiss()
                            deviceInfoDialog = WifiDeviceInfoDialog()
                            deviceInfoDialog?.setData(item, object : OnConfirmListener {
                                override fun onConfirm(nickName: String) {
                                    // callback
                                    item.setNickName(nickName)
                                    // Redraws only the edited row, using the holder's current
                                    // adapter position.
                                    this@WifiShareInfoAdapter.notifyItemChanged(helper.adapterPosition)
                                    // 本地保存
                                    saveItems()
                                }
                            })
                            deviceInfoDialog?.showDialog(supportFragmentManager)
                        }
                    })


                helper.setText(R.id.tvIpAddress,item.getIpAddress())
            }
        }
    }

    /**
     * 设备列表
     */
    private val items = ArrayList<MultiItemEntity>()

    private var deviceInfoDialog: WifiDeviceInfoDialog? = null

    private var adapter: WifiShareInfoAdapter? = null

    private var timer: Timer? = null

    private var paused = false

    private val macBrandMap = HashMap<String, String>() // mac前缀 <=> 品牌

    /**
     * Fills macBrandMap from the asset mac.json, an array of objects with "mac_prefix" and
     * "brand". A repeated prefix keeps the last brand, and a missing asset or malformed JSON
     * throws out of initData.
     */
    private fun loadMacBrands() {
        val stream = assets.open("mac.json")
        val ins = stream.use { it.readBytes() }
        val json = String(ins)
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            val entry = array.getJSONObject(i)
            val macPrefix = entry.getString("mac_prefix")
            val brand = entry.getString("brand")
            macBrandMap[macPrefix] = brand
        }
    }

    /**
     * Adds this device, the access point and a spacer, in that order, ahead of the scanned
     * devices.
     */
    private fun addDefaultItems() {
        val me =
            WifiShareInfoItem()
        me.setType(WifiShareInfoItem.TYPE_ME)
        me.setTitle(getString(R.string.text_my_device))
        // These fixed keys give both default rows the same key on every refresh, so
        // loadSavedNicknames can match their saved nicknames.
        me.setKey("111")
        me.setIpAddress(WifiAdmin.getLocalIpAddress(this))
        items.add(me)

        val wifiap = WifiShareInfoItem()
        wifiap.setType(WifiShareInfoItem.TYPE_WIFI_AP)
        wifiap.setTitle("WIFI AP")
        wifiap.setKey("222")
        val wifiAdmin = WifiAdmin(this@SolraFenWifiShareInfoAct)
        wifiap.setIpAddress(wifiAdmin.getRouterIpAddress())
        items.add(wifiap)
        items.add(WifiShareInfoItemSpace())
    }

    // 按key把已保存的昵称设置到当前列表
    private fun loadSavedNicknames() {
        val json = SPHelper.getInstance().getString("WIFI_SHARE_INFO", "")
        var oldItems: Iterable<WifiShareInfoItem>? = null
        try {
            oldItems = JsonUtil.fromJsonList(
                WifiShareInfoItem::class.java,
                json
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val key2nickName = HashMap<String?, String>()
        oldItems?.forEach {
            key2nickName[it.getKey()] = it.getNickName()
        }
        items.forEach {
            (it as? WifiShareInfoItem)?.let { item ->
                item.setNickName(key2nickName[item.getKey()] ?: "")
            }
        }
    }

    /**
     * The adapter holds the same items list, so clearing and refilling it before
     * notifyDataSetChanged is enough to redraw the list.
     */
    private fun refreshList() {
        items.clear()
        addDefaultItems()
        val devices = WifiAdmin.scanDevices(this)
        // 设备数量
        updateDeviceCount(devices.size)
        items.addAll(devices)
        // Runs after the scanned devices are added so that they get their saved nicknames as well
        // as the default rows.
        loadSavedNicknames()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the description text and colours the count. For count 3, numStr is "3", and the span
     * covers the first "3" found in the formatted string, from startIndex to startIndex + 1.
     */
    private fun updateDeviceCount(count: Int) {
        val numStr = count.toString()
        val content: String = getString(R.string.text_device_num, numStr)
        val spannableString = SpannableString(content)
        if (!TextUtils.isEmpty(numStr)) {
            val startIndex = content.indexOf(numStr)
            val endIndex = startIndex + numStr.length
            val span =
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.notification_red))
            spannableString.setSpan(
                span,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tvDescription).setText(spannableString)
    }

    /**
     * Only WifiShareInfoItem entries are saved, so the spacer is skipped. Each saved entry carries
     * its key, nickname, title, IP address and type.
     */
    private fun saveItems() {
        val saved =
            ArrayList<MultiItemEntity>()
        items.forEach {
            (it as? WifiShareInfoItem)?.let { item -> saved.add(item) }
        }
        SPHelper.getInstance().putString("WIFI_SHARE_INFO", JsonUtil.toJson(saved))
    }

    override fun initData() {
        // The adapter is attached before refreshList so that its notifyDataSetChanged reaches a
        // RecyclerView that is already showing the list.
        adapter = WifiShareInfoAdapter(items)
        findViewById<RecyclerView>(R.id.rvWifiShareInfo).adapter = adapter
        findViewById<RecyclerView>(R.id.rvWifiShareInfo).layoutManager = CommonLinearManager(this)
        findViewById<RecyclerView>(R.id.rvWifiShareInfo).itemAnimator = CommonAnimator()
        loadMacBrands()
        refreshList()

        // 定时刷新列表
        timer = Timer()
        // The first run comes after 5000 ms, then one every 5000 ms on the Timer's own background
        // thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Checking here avoids posting a Runnable at all when no refresh would happen.
                if (isFinishing) {
                    return
                }
                if (paused) {
                    return
                }
                runOnUiThread(Runnable {
                    // Checked again on the UI thread, because the activity may pause or finish
                    // between posting and running.
                    if (isFinishing) {
                        return@Runnable
                    }

                    if (paused) {
                        return@Runnable
                    }

                    // A refresh while the dialog is open would replace the item objects, so the
                    // row the dialog edits would no longer be in items when saveItems runs.
                    if (deviceInfoDialog != null && deviceInfoDialog!!.isVisible) {

                        LogUtil.log(TAG, "对话框还在显示，不刷新View")
                        return@Runnable
                    }
                    refreshList()
                })
            }
        }, 5000, 5000)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btnSpeedTest)?.setOnClickListener {
            // Ignores repeated taps that CommonUtil counts as too fast.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("WiFiSafety_Result_Device_Speed_Test_Click")
            // A negative request code means no onActivityResult callback is delivered for this
            // launch.
            startActivityForResult(
                Intent(this@SolraFenWifiShareInfoAct, SolraFenWifiSpeedAct::class.java),
                -1
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Read by the timer task on its background thread to skip refreshes while the activity is
        // not in the foreground.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onStop() {
        super.onStop()
        // The timer is cancelled here only when the activity is finishing (and at destroy). After
        // an ordinary stop it keeps ticking, but the paused flag skips each refresh.
        if (isFinishing) {
            timer?.cancel()
            timer?.purge()
        }
    }

    override fun releaseResources() {
        // Stops further timer runs. A run that has already been posted with runOnUiThread still
        // passes through its isFinishing check.
        timer?.cancel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        // The header and title bar share the gradient start colour.
        headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.gradient_blue_start))
        titleBar.setBackgroundColorResource(R.color.gradient_blue_start)
        titleBar.setSubPageTitle(R.string.text_device_information)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_shareinfo
    }

    override fun initPresenter() {
    }
}

/*
 * Screen that lists saved scan-code history records, each opening its result screen when tapped.
 * Records are read through ScanCodeHistoryDaoHelper on an io thread and handed to the adapter on
 * the main thread. Deleting one record from its row, or all records after the title-bar dialog is
 * confirmed, runs a DAO call and then reloads the whole list instead of editing the adapter in
 * place. Each reload also decides whether the title-bar delete button and the ad layout are
 * visible.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.widget.UpdateVipKidView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.ScanCodeHistoryAdapter
import com.solrafen.cleanfree.ramclean.freeram.bean.ScanCodeHistory
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.provideBarcodeParser
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.ScanCodeHistoryDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel
import com.solrafen.cleanfree.ramclean.freeram.util.CommonUtils
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyView
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.L
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/*
* scan history
* */
class SolraFenScanHistoryAct : BaseActivity() {

    /**
     * Assigned in initView; any DAO call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var daoHelper: ScanCodeHistoryDaoHelper
    /**
     * Assigned in setupAdapter; both the title-bar click handler and the loadHistory subscriber
     * read it.
     */
    private lateinit var adapter: ScanCodeHistoryAdapter

    companion object {
    /**
     * A null activity makes this a no-op, because the run block is skipped.
     */
    fun start(context: BaseActivity?) {
        context?.run {
                val intent = Intent(context, SolraFenScanHistoryAct::class.java)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_scancode_history

    override fun initView() {
        trackEvent("QRScan_History_Show")
        titleBar.run {
            setSubPageTitle(R.string.SafeScanner_History_title_txt)
            // The delete button is configured and then hidden at once; loadHistory makes it
            // visible only when at least one record exists.
            setPageRightBtn(this@SolraFenScanHistoryAct, R.drawable.ic_delete_2, -1)
            setPageRightGone()
        }
        CommonUtils.setLogoText(this@SolraFenScanHistoryAct, R.string.virus_poweredby_txt, findViewById(R.id.tv_logo))
        daoHelper = ScanCodeHistoryDaoHelper()
        // First load; it fills the list and sets the visibility of the delete button and the ad
        // layout.
        loadHistory()
    }

    override fun initListener() {
    }

    override fun onPageRightBtnClick() {
        adapter.run {
            // The size includes the inserted header entry, so one stored record gives a size of 2;
            // an empty list opens no dialog.
            if (data.size > 0) {

                trackEvent("QRScan_History_Clean_Click")
                val deleteDialog = CommonDialog()
                deleteDialog.setContent(R.string.SafeScanner_Empty_txt)
                deleteDialog.setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
                    override fun onCancel(integer: Int?) {
                    }

                    override fun onConfirm(integer: Int?) {
                        trackEvent("QRScan_History_Clean_Confirm_Click")
                        // Cancelling leaves the data untouched; only confirming clears storage.
                        deleteAll()
                    }
                })
                deleteDialog.show(supportFragmentManager, TAG)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initTitleBar()
        setupAdapter()
    }

    override fun initData() {
    }

    private fun deleteAll() {
        // On success the list is reloaded from storage; on error the failure is only logged and
        // the displayed list stays as it was.
        daoHelper.deleteAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer { loadHistory() },
                Consumer {
                    L.error("delAll fail - ${it.message}")
                })
    }

    private fun deleteModel(model: ScanCodeHistoryModel) {
        // Same flow as deleteAll, but for one record; the follow-up reload also rebuilds the
        // header position.
        daoHelper.delete(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer { loadHistory() }, Consumer {
                L.error("del fail - ${it.message}")
            })
    }

    private fun setupAdapter() {
        adapter = ScanCodeHistoryAdapter()
        // The adapter shows this view in place of the rows whenever its data list is empty.
        val emptyView = EmptyView(this@SolraFenScanHistoryAct)
        emptyView.run {
            setSpace(DeviceUtils.dp2px(20f))
            setBgColor(R.color.scancode_bg)
            setPic(R.drawable.ic_empty_report_list)
            setTxt(R.string.SafeScanner_History_null_txt, R.color.t2, 16f)
        }
        adapter.setEmptyView(emptyView)
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Header entries are also ScanCodeHistory objects, so the cast holds for them too;
                // the model null checks below skip any entry without a model.
                val historyBean = adapter.getItem(position) as ScanCodeHistory
                when (view.id) {
                    R.id.tv_check -> {
                        adapter.data.run {
                            trackEvent("QRScan_History_Click")
                            historyBean.model?.run {
                                // Type 0 content is first parsed with its stored barcode format
                                // and shown on the text result screen; any other type passes the
                                // raw content and type to the URL result screen.
                                when (type) {
                                    0 -> {
                                        val parser =
                                            provideBarcodeParser(this@SolraFenScanHistoryAct)
                                        CleanScanTextResultAct.start(
                                            this@SolraFenScanHistoryAct,
                                            parser.parse(this.content, this.barcodeFormat),
                                            2
                                        )
                                    }
                                    else -> {
                                        SolraFenScanUrlResultAct.start(
                                            this@SolraFenScanHistoryAct, content, type, 2
                                        )
                                    }
                                }
                            }
                        }
                    }
                    R.id.iv_delete -> {
                        historyBean.model?.run {
                            deleteModel(this)
                        }
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_history).apply {
            // Uses the application context, so the layout manager holds no reference to the
            // activity.
            layoutManager = LinearLayoutManager(this@SolraFenScanHistoryAct.applicationContext)
            adapter = this@SolraFenScanHistoryAct.adapter
        }
    }

    private fun loadHistory() {
        daoHelper.queryAll()
            .map(Function<List<ScanCodeHistoryModel>, ArrayList<ScanCodeHistory>> {
                val data = ArrayList<ScanCodeHistory>()
                if (!it.isEmpty()) {
                    // Example: records A, B, C become [A, header, B, C], and a single record
                    // becomes [A, header].
                    it.forEach { model ->
                        data.add(ScanCodeHistory(ScanCodeHistory.getRecordType(), model))
                        // a header entry follows the first item
                        if (data.size == 1) {
                            data.add(ScanCodeHistory(ScanCodeHistory.getHeaderType()))
                        }
                    }
                }
                data
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // The logged size counts the header entry, so it is one more than the number of
                // records whenever the list is not empty.
                L.info("queryAll - ${it.size}")
                adapter.run {
                    setNewData(it)
                    // A non-empty list shows the delete button and hides the ad layout; an empty
                    // list hides the button, shows the ad layout and binds its views.
                    if (it.size > 0) {
                        titleBar.pageRight.setVisibility(View.VISIBLE)
                        // The safe call leaves nothing to do when the layout has no layoutAd view.
                        findViewById<RelativeLayout>(R.id.layoutAd)?.visibility = View.GONE
                    } else {
                        titleBar.setPageRightGone()
                        findViewById<RelativeLayout>(R.id.layoutAd)?.visibility = View.VISIBLE
                        bindAdViews()
                    }
                }
            }, Consumer {
                L.error("queryAll fail - ${it.message}")
            })
    }

    private fun bindAdViews() {
        findViewById<RelativeLayout>(R.id.layoutAd)
        findViewById<UpdateVipKidView>(R.id.updateVipKidView)
    }
}

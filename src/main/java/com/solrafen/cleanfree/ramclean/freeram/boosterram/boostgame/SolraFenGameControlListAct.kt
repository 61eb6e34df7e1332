/*
 * Shows a paged list of games for one category named in the launching intent, and closes at once
 * if the name or id is missing. Refresh and load-more callbacks ask the presenter for a page of
 * that category, and the presenter answers through showGameList or showEmptyState, which fill the
 * adapter and switch between the list and the empty view. The click listener in initListener
 * attaches only if the adapter exists, so it relies on initView having created it first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.game.GameCenterListContract
import com.solrafen.cleanfree.ramclean.freeram.boosterram.game.GameCenterListPresenter
import com.solrafen.cleanfree.ramclean.freeram.data.GameItem
import com.solrafen.cleanfree.ramclean.freeram.util.initGameCenter
import com.solrafen.cleanfree.ramclean.freeram.util.openGame
import com.solrafen.cleanfree.ramclean.freeram.util.useSingleLineText
import com.skyunion.android.base.coustom.view.refreshloadmore.PullLoadMoreRecyclerView
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.ObjectUtils

import kotlinx.android.synthetic.main.activity_game_center_list.*

/**
 * 游戏中心列表页
 */
class SolraFenGameControlListAct : BaseActivity(), GameCenterListContract.View,
    PullLoadMoreRecyclerView.PullLoadMoreListener {
    private var presenter: GameCenterListContract.Presenter? = null
    private var adapter: GameCenterListAdapter? = null
    // Starts at -1, the same value initView treats as a missing category.
    private var categoryId: Int? = -1
    private var categoryName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_game_center_list
    }

    override fun initData() {
        initGameCenter(this)
        // Starts the first load as a refresh of the list.
        recyclerview?.refresh()
    }

    override fun initListener() {
        adapter?.setOnItemClickListener { _, _, position ->
            if (CommonUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            // The position indexes the adapter's current rows, so it matches what the user tapped.
            var data: GameItem? = adapter?.data?.get(position)

            openGame(this, data)
        }
    }

    override fun initPresenter() {
        this.presenter = GameCenterListPresenter(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        categoryName = intent.getStringExtra("category_name")
        categoryId = intent.getIntExtra("category_id", -1)
        // -1 is the default when the extra is absent, so a missing name or a missing id ends the
        // screen before any view is set up.
        if (ObjectUtils.isEmpty(categoryName) || categoryId == -1) {
            finish()
            return
        }
        initTitleBar()
        titleBar.setSubPageTitle(categoryName)
        adapter = GameCenterListAdapter()
        recyclerview?.setLinearLayout()
        recyclerview?.setAdapter(adapter)
        recyclerview?.setPullLoadMoreListener(this)
    }

    override fun onLoadMore() {
        if (categoryId != null) {
            // False asks for the next page to be appended to the existing rows.
            presenter?.loadGameList(categoryId!!, false)
        }
    }

    override fun onRefresh() {
        if (categoryId != null) {
            // True marks a refresh, so showGameList will clear the existing rows first.
            presenter?.loadGameList(categoryId!!, true)
        }
    }

    override fun showGameList(list: List<GameItem>?, isRefresh: Boolean, isMore: Boolean) {
        // The presenter may answer after the activity has begun finishing, and returning here
        // keeps views from being touched then.
        if (isFinishing) {
            return
        }
        emptyview?.visibility = View.GONE
        recyclerview?.visibility = View.VISIBLE
        // Ends the pull or load spinner before the data changes.
        recyclerview.setPullLoadMoreCompleted()
        if (isRefresh) {
            // On refresh the old rows are dropped so the new first page replaces them.
            adapter?.data?.clear()
            adapter?.notifyDataSetChanged()
        }
        // isMore decides whether another load-more is offered.
        recyclerview.setHasMore(isMore)
        if (list != null) {
            adapter?.addData(list)
        }
    }

    override fun showEmptyState(result: Boolean?, isRefresh: Boolean) {
        // Only an empty refresh swaps in the empty view, so an empty load-more keeps the rows
        // already shown.
        if (isRefresh) {
            recyclerview?.visibility = View.GONE
            emptyview?.visibility = View.VISIBLE
        }
        recyclerview.setPullLoadMoreCompleted()
    }

    private inner class GameCenterListAdapter : BaseQuickAdapter<GameItem, BaseViewHolder>(R.layout.item_game_center_list) {

        override fun convert(helper: BaseViewHolder?, item: GameItem?) {
            GlideUtils.loadRoundImage(helper?.getView<ImageView>(R.id.ivGameThumb), item?.icon_url, 12)
            if (useSingleLineText()) {
                helper?.getView<TextView>(R.id.tvGameDes)?.setLines(1)
            }
            helper?.setText(R.id.tvGameName, item?.name)
            helper?.setText(R.id.tvGameDes, item?.desc)
            // A url_type of 0 shows the play-now label, and any other value, including a null
            // item, where null != 0 is true, shows download-now.
            helper?.setText(
                R.id.btnDownload,
                this@SolraFenGameControlListAct.getString(
                    if (item?.url_type != 0) R.string.More_Recommened_DownLoadNow else R.string.More_Recommened_PlayNow
                )
            )
        }

    }
}

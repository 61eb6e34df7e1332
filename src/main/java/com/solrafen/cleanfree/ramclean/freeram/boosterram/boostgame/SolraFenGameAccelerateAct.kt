/*
 * Lists the saved games from GameDaoHelper in a four-column grid and reloads them when the
 * add-game screen returns RESULT_OK. A tap on a game goes through boost. Boost checks that the
 * game can still be launched, stops every other running app found by getRunningApps, and opens the
 * boost animation screen with the game. The add button and boost both check
 * CommonUtil.isFastClick, so rapid repeat taps do nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.PermissionsHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.GridItemDecoration
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getRunningApps
import com.solrafen.cleanfree.ramclean.freeram.util.stopApps
import kotlinx.android.synthetic.main.activity_game_accelerate.*

/**
 * Game boost: the games the user added, and a button to add more. A tap on a game stops the other
 * running apps and boosts it; a game no longer installed is refused. Opened with
 * "is_need_open_permission", it first asks for usage access when that is missing.
 */
class SolraFenGameAccelerateAct : BaseActivity() {
    // Filled only by showGames; it is the only holder of the games on screen.
    private val adapter = GamesAdapter()

    override fun getLayoutId(): Int = R.layout.activity_game_accelerate

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.GameAcceleration_Name)
        rv_games.layoutManager = GridLayoutManager(this, COLUMNS)
        // Puts 8 dp of spacing, converted to pixels, between the COLUMNS cells.
        rv_games.addItemDecoration(GridItemDecoration(DeviceUtils.dp2px(8f), COLUMNS))
        rv_games.adapter = adapter
        // Usage access is requested only when the opener asked for it and it is still missing;
        // without the extra, the screen opens with no prompt.
        if (intent.getBooleanExtra("is_need_open_permission", false) && !PermissionsHelper.hasUsageStatsPermission(this)) {
            PermissionsHelper.requestUsageStatsPermission(this)
        }
    }

    override fun initData() {
        showGames()
    }

    override fun initListener() {
        btn_add_game.setOnClickListener {
            if (!CommonUtil.isFastClick()) {
                trackEvent("GameAcceleration_Main_AddGame_Click")
                // The result comes back to onActivityResult under REQUEST_ADD_GAME.
                startActivityForResult(Intent(this, SolraFenGameListAct::class.java), REQUEST_ADD_GAME)
            }
        }
        // A null item from getItem is ignored, so such a tap does nothing.
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { boost(it) } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_GAME && resultCode == Activity.RESULT_OK) {
            // Any other result, such as the user backing out, keeps the current list.
            showGames()
        }
    }

    private fun showGames() {
        // Reads every stored game each time, so after an add the list matches the stored rows.
        val games = GameDaoHelper().loadAll()
        adapter.setNewData(games)
        // The empty hint and the grid are toggled in opposite ways, so exactly one of them shows.
        tv_empty.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
        rv_games.visibility = if (games.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun boost(game: GameModel) {
        if (CommonUtil.isFastClick()) {
            return
        }
        // A package with no launch intent counts as not installed, and nothing is stopped in that
        // case.
        if (packageManager.getLaunchIntentForPackage(game.packageName) == null) {
            ToastUtils.show(R.string.GameAcceleration_NotInstalled)
            return
        }
        trackEvent("GameAcceleration_Main_Game_Click")
        // Every running package except the game itself is stopped, so a boost never kills the game
        // it boosts.
        stopApps(this, getRunningApps(this).map { it.packageName }.filter { it != game.packageName })
        startActivity(Intent(this, SolraFenGameAccelelrateAnimalAct::class.java)
            .putExtra("key_game", game)
            .putExtra("from_type", 0))
    }

    // Binds each GameModel to one item_game_boost cell, showing its app name and its icon.
    private class GamesAdapter : BaseQuickAdapter<GameModel, BaseViewHolder>(R.layout.item_game_boost) {
        override fun convert(helper: BaseViewHolder, item: GameModel) {
            helper.setText(R.id.tv_name, item.appName)
            GlideUtils.loadImage(helper.itemView.context, item.icon, helper.getView(R.id.iv_icon))
        }
    }

    companion object {
        /**
         * Grid width in cells, shared by the layout manager and the spacing decoration.
         */
        private const val COLUMNS = 4
        /**
         * Request code matched in onActivityResult; results under any other code are passed over.
         */
        private const val REQUEST_ADD_GAME = 1
    }
}

/*
 * Splits the game list between a page that draws and a presenter that fetches. The page calls
 * loadGameList and gets back either showGameList or showEmptyState, with isRefresh echoing the
 * refresh flag of that call.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.game

import com.solrafen.cleanfree.ramclean.freeram.data.GameItem

/** The game centre's list of one category, loaded a page at a time. */
interface GameCenterListContract {
    interface View {
        /** A page of games; isMore tells whether another page may follow. */
        fun showGameList(list: List<GameItem>?, isRefresh: Boolean, isMore: Boolean)

        /** No games came: result is false when loading failed. */
        fun showEmptyState(result: Boolean?, isRefresh: Boolean)
    }

    interface Presenter {
        /** refresh loads the first page again; otherwise the page after the last one shown. */
        fun loadGameList(categoryId: Int, refresh: Boolean)
    }
}

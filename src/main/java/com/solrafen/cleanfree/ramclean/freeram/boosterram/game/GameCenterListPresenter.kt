/*
 * Fetches one page of the game centre per call and passes on only the games of the requested
 * category. pageIndex is kept so that the next non-refresh call asks for the page after the last
 * one shown.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.game

import android.content.Context
import com.skyunion.android.base.BasePresenter
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads the games of a category from the backend's game centre, PAGE_SIZE at a time. */
class GameCenterListPresenter(context: Context, view: GameCenterListContract.View) :
    BasePresenter<GameCenterListContract.View>(context, view), GameCenterListContract.Presenter {

    /** The last page shown; pages count from 1. */
    private var pageIndex = 0

    override fun loadGameList(categoryId: Int, refresh: Boolean) {
        // Example: after pages 1 and 2 were shown, a refresh asks for page 1 and any other call
        // asks for page 3.
        val page = if (refresh) 1 else pageIndex + 1
        DataManager.getInstance().fetchGameCenterGames(page, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                val games = model.data?.firstOrNull { it.category_id == categoryId }?.items.orEmpty()
                if (games.isEmpty()) {
                    viewRef.get()?.showEmptyState(true, refresh)
                } else {
                    // pageIndex moves on only when games came, so an empty or failed load asks for
                    // the same page next time.
                    pageIndex = page
                    // Example: a page of 10 games reports that more may follow; a page of 7 does
                    // not. When viewRef yields no view, nothing is shown.
                    viewRef.get()?.showGameList(games, refresh, games.size >= PAGE_SIZE)
                }
            }, { viewRef.get()?.showEmptyState(false, refresh) })
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}

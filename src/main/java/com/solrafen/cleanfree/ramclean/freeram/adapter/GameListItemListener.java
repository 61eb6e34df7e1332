/*
 * Callbacks that GameListAdapter sends from a row's button, carrying the row's position and its
 * app.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import com.skyunion.android.base.model.AppInfo;

/** The add / remove button of a row of GameListAdapter. */
public interface GameListItemListener {
    void onAddGame(int position, AppInfo appInfo);

    void onRemoveGame(int position, AppInfo appInfo);
}

/*
 * Builds the game widget, whose text is the number of rows GameDaoHelper loads; BaseWidgetProvider
 * rebuilds it on each update and on the refresh broadcast.
 */
package com.solrafen.cleanfree.ramclean.freeram.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameAccelerateAct;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper;

/**
 * The game boost widget: how many games are added to game boost; its button opens game boost.
 * The game boost screens send it "android.appwidget.action.APPWIDGET_REFRESH" when the games change.
 */
public class FunProvider extends BaseWidgetProvider {
    @Override
    RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fun);
        // All game rows are loaded only to be counted, on the thread that builds the widget; an
        // empty table shows 0.
        views.setTextViewText(R.id.tv_widget_state, context.getString(R.string.widget_games, new GameDaoHelper().loadAll().size()));
        views.setOnClickPendingIntent(R.id.tv_widget_game, open(context, SolraFenGameAccelerateAct.class));
        return views;
    }
}

/*
 * Builds the one-button memory widget; BaseWidgetProvider calls buildViews once per widget id on
 * every update and on the refresh broadcast.
 */
package com.solrafen.cleanfree.ramclean.freeram.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.SolraFenAccelerateScanAndList;

/** The boost widget: the memory in use; its button opens the boost scan. */
public class AccelerateProvider extends BaseWidgetProvider {
    @Override
    RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_accelerate);
        // The percent is read when the views are built, so the text shows memory use at the last
        // update, not a live value.
        views.setTextViewText(R.id.tv_widget_state, context.getString(R.string.widget_memory_used, memoryUsedPercent(context)));
        views.setOnClickPendingIntent(R.id.tv_widget_boost, open(context, SolraFenAccelerateScanAndList.class));
        return views;
    }
}

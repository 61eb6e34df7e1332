/*
 * Builds the one-button storage widget; BaseWidgetProvider rebuilds it on every update and refresh
 * broadcast.
 */
package com.solrafen.cleanfree.ramclean.freeram.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList;

/** The clean widget: the storage in use; its button opens the junk scan. */
public class TrashCleanProvider extends BaseWidgetProvider {
    @Override
    RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_trash_clean);
        // Shows the data partition's used percent, truncated, as read when the views are built.
        views.setTextViewText(R.id.tv_widget_state, context.getString(R.string.widget_storage_used, storageUsedPercent()));
        views.setOnClickPendingIntent(R.id.tv_widget_clean, open(context, SolraFenTrashList.class));
        return views;
    }
}

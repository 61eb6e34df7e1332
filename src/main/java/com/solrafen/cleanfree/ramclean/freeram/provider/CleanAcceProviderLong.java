/*
 * Builds the wide widget with two texts and two buttons; the memory and storage percents come from
 * BaseWidgetProvider's helpers, read on every update or refresh broadcast.
 */
package com.solrafen.cleanfree.ramclean.freeram.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.SolraFenAccelerateScanAndList;

/** The wide widget: memory and storage in use, with a boost and a clean button. */
public class CleanAcceProviderLong extends BaseWidgetProvider {
    @Override
    RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clean_acce_long);
        views.setTextViewText(R.id.tv_widget_state, context.getString(R.string.widget_memory_used, memoryUsedPercent(context)));
        // storageUsedPercent takes no context because it reads the data partition through StatFs
        // directly.
        views.setTextViewText(R.id.tv_widget_state2, context.getString(R.string.widget_storage_used, storageUsedPercent()));
        views.setOnClickPendingIntent(R.id.tv_widget_boost, open(context, SolraFenAccelerateScanAndList.class));
        // The boost and clean buttons open different screens, so their PendingIntents have
        // different request codes and do not replace each other.
        views.setOnClickPendingIntent(R.id.tv_widget_clean, open(context, SolraFenTrashList.class));
        return views;
    }
}

/*
 * Gives each widget provider one shared update path: onReceive turns the refresh broadcast into
 * onUpdate for all of the subclass's widget ids, and onUpdate pushes freshly built views to each
 * id. Subclasses supply buildViews and use the static helpers for button intents and the percent
 * values shown. Nothing is cached between updates, so each refresh reads memory and storage anew.
 */
package com.solrafen.cleanfree.ramclean.freeram.provider;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.widget.RemoteViews;

/**
 * A home-screen widget of the app: it draws its views on each update and on the app's refresh
 * broadcast ("android.appwidget.action.APPWIDGET_REFRESH", sent by the splash and the game
 * screens), and its buttons open their feature screens.
 */
abstract class BaseWidgetProvider extends AppWidgetProvider {
    static final String ACTION_REFRESH = "android.appwidget.action.APPWIDGET_REFRESH";

    abstract RemoteViews buildViews(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // getClass() gives the concrete subclass, so each provider refreshes only its own placed
        // widgets; an empty id array does nothing.
        if (ACTION_REFRESH.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // buildViews runs once per id, so two placed widgets of one kind cost two builds.
        for (int id : appWidgetIds) {
            manager.updateAppWidget(id, buildViews(context));
        }
    }

    static PendingIntent open(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the hash of the screen's class name, so every screen gets its own
        // PendingIntent; the same screen's buttons in different widgets share one, and
        // FLAG_UPDATE_CURRENT keeps it current.
        return PendingIntent.getActivity(context, screen.getName().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static int memoryUsedPercent(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // The subtraction and the multiplication by 100 are done in long before dividing, and the
        // result is cut down, not rounded: total 4,000,000,000 and available 1,000,000,000 give
        // 3,000,000,000 * 100 / 4,000,000,000 = 75.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    static int storageUsedPercent() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        // Measures the data partition in the same way; a total of zero gives 0 instead of a
        // division by zero.
        return total <= 0 ? 0 : (int) ((total - stat.getAvailableBytes()) * 100 / total);
    }
}

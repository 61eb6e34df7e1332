package com.solrafen.cleanfree.ramclean.freeram.provider;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget of the app's features. The game boost screens send it
 * "android.appwidget.action.APPWIDGET_REFRESH" when the games change; its views and taps come with
 * the app's widgets.
 */
public class FunProvider extends AppWidgetProvider {
}

/*
 * Finds a screen's TitleBar by walking its view tree. Tests in this package use it to reach the
 * title bar's pageRight button.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.skyunion.baseui.widget.TitleBar;

/** Finds the title bar BaseActivity puts above a screen's content. */
final class TitleBars {

    static TitleBar of(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order, so it returns the first TitleBar met from the decor view down. It
     * returns null when there is none.
     */
    private static TitleBar find(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

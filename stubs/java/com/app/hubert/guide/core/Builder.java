/*
 * Replacement for the NewbieGuide library (not served by a registry): the guide's settings.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;

public class Builder {
    private final Activity activity;
    private String label;
    private int layoutRes;
    private int[] optionIds = new int[0];
    private View.OnClickListener optionListener;
    private OnGuideChangedListener listener;
    private OnPageChangedListener pageListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The page's layout, and the views in it that run optionListener when tapped. */
    public Builder setLayoutRes(int layoutRes, View.OnClickListener optionListener, int... optionIds) {
        this.layoutRes = layoutRes;
        this.optionListener = optionListener;
        this.optionIds = optionIds;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    /** Shows the guide's one page (page 0). */
    public Controller show() {
        // One page only here; the library shows each page added with addGuidePage in turn, calling
        // the page listener for each.
        Controller controller = new Controller(activity, label, layoutRes, optionIds, optionListener, listener);
        controller.show();
        if (pageListener != null && controller.isShowing()) pageListener.onPageChanged(0);
        return controller;
    }
}

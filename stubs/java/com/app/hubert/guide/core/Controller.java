/*
 * Replacement for the NewbieGuide library (not served by a registry), written from the app's
 * callers: shows one guide page over an activity once per label and takes it away again.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.skyunion.android.base.utils.SPHelper;

public class Controller {
    private final Activity activity;
    private final String label;
    private final int layoutRes;
    private final int[] optionIds;
    private final View.OnClickListener optionListener;
    private final OnGuideChangedListener listener;
    private View guideView;

    Controller(Activity activity, String label, int layoutRes, int[] optionIds,
               View.OnClickListener optionListener, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.layoutRes = layoutRes;
        this.optionIds = optionIds;
        this.optionListener = optionListener;
        this.listener = listener;
    }

    /** Shows the page over the activity, unless a guide of this label was shown before. */
    public void show() {
        String key = "newbie_guide_" + label;
        // Only one show per label is kept, as a flag in SPHelper; NewbieGuide counts shows per
        // label in its own preferences, lets setShowCounts and alwaysShow change that, and can
        // show a list of guide pages.
        if (guideView != null || SPHelper.getInstance().getBoolean(key, false)) {
            return;
        }
        SPHelper.getInstance().putBoolean(key, true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        guideView = LayoutInflater.from(activity).inflate(layoutRes, decor, false);
        guideView.setOnClickListener(v -> remove());
        for (int id : optionIds) {
            View option = guideView.findViewById(id);
            if (option != null) option.setOnClickListener(optionListener);
        }
        decor.addView(guideView);
        if (listener != null) listener.onShowed(this);
    }

    public boolean isShowing() {
        return guideView != null;
    }

    public void remove() {
        if (guideView == null) {
            return;
        }
        ((ViewGroup) guideView.getParent()).removeView(guideView);
        guideView = null;
        if (listener != null) listener.onRemoved(this);
    }
}

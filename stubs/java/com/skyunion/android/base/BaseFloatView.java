/*
 * Stand-in for the maker's base library, written from the app's callers: a view shown in its own
 * window over other apps. It inflates getLayoutResourceId() into itself, hands a tap on it to
 * onWidgetClick(), and is told onRelease() when its window is taken down.
 */
package com.skyunion.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseFloatView extends FrameLayout {

    public BaseFloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        setOnClickListener(v -> onWidgetClick());
    }

    protected abstract int getLayoutResourceId();

    protected abstract void onWidgetClick();

    /** The window is going: stop what the view runs. */
    public void onRelease() {
        clearAnimation();
    }
}

/*
 * Stand-in for the maker's base library, written from the app's callers: the small "upgrade to
 * premium" view that sits in ad slots. The app only looks it up, so it is a plain view.
 */
package com.android.skyunion.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UpdateVipKidView extends View {

    public UpdateVipKidView(Context context) {
        super(context);
    }

    public UpdateVipKidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

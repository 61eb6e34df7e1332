package com.solrafen.cleanfree.ramclean.freeram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The card on a result screen that recommends the next feature. */
public class FeatureCardView extends FrameLayout {

    public FeatureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The "upgrade to premium" block on result screens. */
public class UpdateVipView extends FrameLayout {

    public UpdateVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

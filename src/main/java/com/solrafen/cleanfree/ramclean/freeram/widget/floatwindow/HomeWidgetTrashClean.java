/*
 * Floating trash-clean widget view that gives the base class its layout resource id and sends
 * widget clicks to FloatWindow's trash-clean handler, using this view's context. On release, it
 * cancels any rotation animation before the base class's own release runs.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget.floatwindow;

import android.content.Context;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;
import com.skyunion.android.base.BaseFloatView;

public class HomeWidgetTrashClean extends BaseFloatView {
    private RotateAnimation rotateAnimation;

    public HomeWidgetTrashClean(Context context) {
        super(context);
        ImageView trashDetecting = findViewById(R.id.trash_detecting);
        RelativeLayout vScanning = findViewById(R.id.vScanning);
    }

    /**
     * Cancels the animation and clears the reference, so a later call, such as a repeated release,
     * does nothing.
     */
    private void stopRotateAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    @Override
    public void onRelease() {
        // Runs first, so the animation is cancelled before the base class releases the view.
        stopRotateAnimation();
        super.onRelease();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_home_widget_trash_clean;
    }

    @Override
    protected void onWidgetClick() {
        FloatWindow.Companion.onTrashCleanClick(getContext());
    }
}

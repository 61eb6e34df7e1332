/*
 * ButterKnife binding for the style screen. It finds the two required style views, stores them in
 * the activity's fields and attaches DebouncingOnClickListener instances that forward clicks to
 * onClickView, which drops rapid repeat clicks. The views are also kept here so unbind can remove
 * the listeners.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.charge;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrafen.cleanfree.ramclean.freeram.R;

public class SolraFenChargeStyleAct_ViewBinding implements Unbinder {
    private SolraFenChargeStyleAct target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View style1View;

    private View style2View;

    @UiThread
    public SolraFenChargeStyleAct_ViewBinding(final SolraFenChargeStyleAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception if the id is absent from the layout; the string is
        // used in that error message.
        view = Utils.findRequiredView(source, R.id.style1, "field 'style1' and method 'onClickView'");
        target.style1 = Utils.castView(view, R.id.style1, "field 'style1'", ImageView.class);
        style1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.style2, "field 'style2' and method 'onClickView'");
        target.style2 = Utils.castView(view, R.id.style2, "field 'style2'", ImageView.class);
        style2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SolraFenChargeStyleAct target = this.target;
        // A second unbind finds target null and throws, so unbind may be called only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.style1 = null;
        target.style2 = null;

        // Removing the listeners drops their references to the activity.
        style1View.setOnClickListener(null);
        style1View = null;
        style2View.setOnClickListener(null);
        style2View = null;
    }
}

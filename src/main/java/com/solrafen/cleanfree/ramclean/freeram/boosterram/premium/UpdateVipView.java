/*
 * Adds an upgrade banner that hides itself when attached for a VIP user. Its button first tells
 * the registered callback. Then, if setOnUpdateVipViewCallBack asked for it and the view sits in
 * an Activity, it opens PremiumSolraFenActivity.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.util.VipUtilKt;

/**
 * The "upgrade to premium" block on result screens: a VIP user does not see it; its button tells the
 * callback and, when asked, opens the subscription page.
 */
public class UpdateVipView extends FrameLayout {

    public interface OnUpdateVipViewCallBack {
        void onUpgradeClick();
    }

    private OnUpdateVipViewCallBack callBack;
    private boolean openPremium;

    public UpdateVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_update_vip, this, true);
        // The callback always runs before the page opens; with neither set, a tap does nothing.
        findViewById(R.id.btn_update_vip).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onUpgradeClick();
            }
            if (openPremium && getContext() instanceof Activity) {
                PremiumSolraFenActivity.Companion.start((Activity) getContext());
            }
        });
    }

    /**
     * Passing openPremium false leaves navigation to the callback.
     */
    public void setOnUpdateVipViewCallBack(OnUpdateVipViewCallBack callBack, boolean openPremium) {
        this.callBack = callBack;
        this.openPremium = openPremium;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked on each attach and only ever hides; a later attach never makes it visible again.
        if (VipUtilKt.isVip()) {
            setVisibility(GONE);
        }
    }
}

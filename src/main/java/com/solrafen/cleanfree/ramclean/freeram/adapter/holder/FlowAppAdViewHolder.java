/*
 * Holder of the ad row in the data usage list. Whether the row takes up space is fixed when the
 * holder is made.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.view.View;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.FlowAppInfo;

/** The ad slot among the data usage rows: an empty container, hidden unless ads are shown. */
public class FlowAppAdViewHolder extends BaseHolder<FlowAppInfo> {

    public FlowAppAdViewHolder(Context context, boolean showAd) {
        super(context);
        // Set once here. bindData does nothing, so a holder cannot switch between shown and hidden
        // later.
        findView(R.id.vgFlowAd).setVisibility(showAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_flow_ad;
    }

    @Override
    public void bindData(FlowAppInfo item) {
    }
}

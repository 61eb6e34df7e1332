/*
 * Lists FlowAppInfo entries and uses each entry's own type as its view type: type 1 rows get an ad
 * holder, and all others get a FlowAppInfoViewHolder given allFlow. showAd and allFlow are copied
 * into holders only when the holders are created, so both setters must run before the list builds
 * its views.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.FlowAppAdViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.FlowAppInfoViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.FlowAppInfo;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.skyunion.android.base.utils.ObjectUtils;

public class FlowAppInfoAdapter extends BaseRecyclerAdapter<FlowAppInfo, BaseHolder> {
    private long allFlow;
    private boolean showAd = false;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    @Override
    public int getItemViewType(int pos) {
        // The entry's type is used only when the position is in range and the entry is non-null;
        // otherwise the base type applies.
        if (!ObjectUtils.isEmpty(getData()) && getItemCount() > pos) {
            FlowAppInfo rd = getData().get(pos);
            if (rd != null) {
                return rd.getType();
            }
        }
        return super.getItemViewType(pos);
    }

    public void setAllFlow(long allFlow) {
        this.allFlow = allFlow;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        // view type 1 is the ad item
        if (holderType == 1) {
            return new FlowAppAdViewHolder(parent.getContext(), showAd);
        } else {
            FlowAppInfoViewHolder baseHolder = new FlowAppInfoViewHolder(parent.getContext());
            // A later setAllFlow call does not reach holders that already exist.
            baseHolder.setAllFlow(allFlow);
            return baseHolder;
        }
    }

    @Override
    protected void onBindHolder(BaseHolder holder, FlowAppInfo data, int position) {
        holder.setData(data);
    }
}

/*
 * Shows RecommendData entries as full-size item views. It loads the list given to the constructor
 * and binds each entry together with its position and the adapter's item listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.RecommendDataBannerViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.RecommendData;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class RecommendBannerAdapter extends BaseRecyclerAdapter<RecommendData, RecommendDataBannerViewHolder> {

    public RecommendBannerAdapter(List<RecommendData> data) {
        addAll(data);
    }
    private OnItemListener onItemListener;
    @Override
    protected RecommendDataBannerViewHolder onCreateHolder(ViewGroup parent, int holderType) {
        RecommendDataBannerViewHolder holder = new RecommendDataBannerViewHolder(parent.getContext());
        // Each item view is sized to match its parent in both width and height, so one entry fills
        // the whole visible area.
        holder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    @Override
    protected void onBindHolder(RecommendDataBannerViewHolder holder, RecommendData data, int position) {
        // The holder receives the position along with the data and the current onItemListener
        // value.
        holder.bind(data,position,onItemListener);
    }

    public interface OnItemListener{

    }
}

/*
 * Stand-in for the maker's base library, written from the app's callers: wraps a content adapter
 * with header views above it and footer views below it. Content changes are passed on shifted by
 * the number of headers.
 */
package com.skyunion.android.base.coustom.view.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HFRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private RecyclerView.Adapter content;
    private final RecyclerView.AdapterDataObserver forward = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            notifyItemRangeChanged(start + headers.size(), count);
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            notifyItemRangeChanged(start + headers.size(), count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            notifyDataSetChanged();
        }
    };

    public HFRecyclerAdapter() {
    }

    public HFRecyclerAdapter(RecyclerView.Adapter contentAdapter) {
        setContentAdapter(contentAdapter);
    }

    public void setContentAdapter(RecyclerView.Adapter contentAdapter) {
        if (content != null) {
            content.unregisterAdapterDataObserver(forward);
        }
        content = contentAdapter;
        if (content != null) {
            content.registerAdapterDataObserver(forward);
        }
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getContentAdapter() {
        return content;
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    private int contentCount() {
        return content == null ? 0 : content.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + contentCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int inContent = position - headers.size();
        if (inContent < contentCount()) {
            return content.getItemViewType(inContent);
        }
        return TYPE_FOOTER + inContent - contentCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new FixedHolder(footers.get(viewType - TYPE_FOOTER));
        }
        return content.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inContent = position - headers.size();
        if (!(holder instanceof FixedHolder) && inContent >= 0 && inContent < contentCount()) {
            content.onBindViewHolder(holder, inContent);
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(detach(view));
        }

        private static View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}

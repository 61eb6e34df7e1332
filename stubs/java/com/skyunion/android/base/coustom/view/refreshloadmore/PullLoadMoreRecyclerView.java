/*
 * Stand-in for the maker's base library, written from the app's callers: a list that reloads when
 * pulled down and asks for more when scrolled to its end, while more is to come.
 */
package com.skyunion.android.base.coustom.view.refreshloadmore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullLoadMoreRecyclerView extends SwipeRefreshLayout {
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean hasMore = true;
    private boolean loading;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Loads the list again from its start, as a pull does. */
    public void refresh() {
        loading = true;
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (!loading && hasMore && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }

    /** The last refresh or load-more is done. */
    public void setPullLoadMoreCompleted() {
        loading = false;
        setRefreshing(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

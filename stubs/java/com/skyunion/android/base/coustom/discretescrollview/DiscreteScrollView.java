/*
 * Stand-in for the maker's base library (a copy of a discrete scroll view), written from the app's
 * callers: a RecyclerView that scrolls one item at a time and stops with an item at its centre.
 * Listeners hear which item is at the centre (at the start and after each scroll); the item
 * transformer changes the items by their distance from the centre.
 */
package com.skyunion.android.base.coustom.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.coustom.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem = NO_POSITION;
    private int flingThreshold = Integer.MAX_VALUE;

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View centre = snapHelper.findSnapView(layoutManager);
                    notifyItemChanged(centre == null ? NO_POSITION : getChildAdapterPosition(centre));
                }
            }
        });
    }

    /** Items kept laid out beyond the visible ones (on each side). */
    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /**
     * The millis value is ignored in this stub, unlike the DiscreteScrollView library, where it
     * sets how long an item takes to settle into the centre after a scroll.
     */
    public void setItemTransitionTimeMillis(int millis) {
        // A snap scroll takes the RecyclerView's own time.
    }

    /** A fling faster than this (pixels per second) moves on to the next item. */
    public void setSlideOnFlingThreshold(int threshold) {
        flingThreshold = threshold;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = layoutManager.getOrientation() == HORIZONTAL ? velocityX : velocityY;
        return Math.abs(velocity) >= flingThreshold && super.fling(velocityX, velocityY);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
        if (currentItem == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    private void notifyItemChanged(int position) {
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : listeners) {
            listener.onItemChanged(holder, position);
        }
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformItem(child, size == 0 ? 0 : (childCentre - centre) / size);
        }
    }
}

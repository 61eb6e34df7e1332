/*
 * Stand-in for the maker's base library, written from the app's callers: a divider for a list
 * whose adapter may be an HFRecyclerAdapter around an ExpandableAdapter. It is drawn after
 * content rows only (never after headers or footers); with an expandable content adapter, only
 * after the last row of each group, i.e. between groups.
 */
package com.skyunion.android.base.coustom.view.adapter.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.coustom.view.recycler.HFRecyclerAdapter;

public class HFNestedAdapterDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;

    /** orientation: DividerItemDecoration.VERTICAL (lines below rows) or HORIZONTAL. */
    public HFNestedAdapterDivider(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    private boolean hasDividerAfter(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || divider == null || adapter == null) {
            return false;
        }
        if (adapter instanceof HFRecyclerAdapter) {
            HFRecyclerAdapter wrapper = (HFRecyclerAdapter) adapter;
            position -= wrapper.getHeadersCount();
            adapter = wrapper.getContentAdapter();
            if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
                return false;
            }
        }
        return !(adapter instanceof ExpandableAdapter) || ((ExpandableAdapter<?, ?>) adapter).isLastRowOfGroup(position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDividerAfter(parent, view)) {
            outRect.setEmpty();
        } else if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == DividerItemDecoration.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}

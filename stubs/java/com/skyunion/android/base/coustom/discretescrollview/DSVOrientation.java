/*
 * Stand-in for the maker's base library, written from the app's callers: the scroll direction of
 * a DiscreteScrollView.
 */
package com.skyunion.android.base.coustom.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL), VERTICAL(RecyclerView.VERTICAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}

/*
 * Stand-in for the maker's base library, written from the app's callers: the holder of a child
 * row in an ExpandableAdapter.
 */
package com.skyunion.android.base.coustom.view.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChildVH extends RecyclerView.ViewHolder {
    public ChildVH(@NonNull View itemView) {
        super(itemView);
    }
}

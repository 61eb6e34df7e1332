/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), written from the app's
 * callers: an item that tells BaseMultiItemQuickAdapter which row layout it takes.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

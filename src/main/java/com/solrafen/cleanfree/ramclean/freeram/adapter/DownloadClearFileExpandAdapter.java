/*
 * Builds rows for an expandable list of downloaded files grouped under
 * AppSpecialTimeExpandItemInfo headers. getItemType turns each entry into a code, and createItem
 * builds the row: a header view given both display modes, or a DownloadClearFileChildLinearView
 * for media. Header views are remembered so stopGroupItems can stop them, and each row gets the
 * click listener set when it is created.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.AbstractAdapterItem;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileChildGridView;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileGroupItemView;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.DownloadClearFileChildLinearView;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadClearFileExpandAdapter
        extends com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter {

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private List<AppSpecialFileGroupItemView> groupItemViews = new ArrayList<>();
    private int displayMode;
    /**
     * Passed only to header views, alongside displayMode.
     */
    private int childDisplayMode;

    public DownloadClearFileExpandAdapter(List groups, int displayMode, int childDisplayMode) {
        super(groups);
        this.displayMode = displayMode;
        this.childDisplayMode = childDisplayMode;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object getItemType(Object group) {
        if (group instanceof AppSpecialTimeExpandItemInfo) {
            return 1;
        } else if (group instanceof Media) {
            // all media items are shown as a linear list
            return 3;
        }
        // Entries that are neither headers nor Media get -1, which createItem has no case for, so
        // it returns null.
        return -1;
    }

    public void stopGroupItems() {
        for (AppSpecialFileGroupItemView view : groupItemViews) {
            view.stop();
        }
    }

    @Override
    public AbstractAdapterItem<Object> createItem(Object group) {
        AbstractAdapterItem holderItem = null;
        // The argument is unboxed as a getItemType code, so it must be a non-null Integer.
        switch ((Integer) group) {
            case 1:
                holderItem = new AppSpecialFileGroupItemView(displayMode, childDisplayMode);
                groupItemViews.add((AppSpecialFileGroupItemView) holderItem);
                break;
            case 2:
                holderItem = new AppSpecialFileChildGridView(displayMode);
                break;
            case 3:
                holderItem = new DownloadClearFileChildLinearView(displayMode);
                break;
        }
        // Rows built before setItemClickListener is called keep the listener that was set when
        // they were created.
        if (holderItem != null) {
            holderItem.setOnItemClickListener(itemClickListener);
        }

        return holderItem;
    }
}

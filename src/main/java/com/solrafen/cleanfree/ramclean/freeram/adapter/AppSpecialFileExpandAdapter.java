/*
 * Builds rows for an expandable list whose groups are AppSpecialTimeExpandItemInfo headers and
 * whose children are Media files. getItemType maps each entry to an integer code, and createItem
 * turns that code into a row view: a header, a grid cell or a linear row. Every row gets the
 * display mode and the click listener held at that moment, and header views are kept so
 * stopGroupItems can stop them together.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.AbstractAdapterItem;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileChildGridView;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileChildLinearView;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileGroupItemView;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppSpecialFileExpandAdapter
        extends com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter {

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    /**
     * Holds every header view that createItem has built; entries are added here but never removed.
     */
    private List<AppSpecialFileGroupItemView> groupItemViews = new ArrayList<>();
    private int displayMode;

    public AppSpecialFileExpandAdapter(List groups, int displayMode) {
        super(groups);
        this.displayMode = displayMode;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object getItemType(Object group) {
        if (group instanceof AppSpecialTimeExpandItemInfo) {
            return 1;
        } else if (group instanceof Media) {
            Media media = (Media) group;
            if (media.isImage()
                    || media.isVideo()) {
                // Example: a Media for which isImage() or isVideo() is true maps to 2, a grid
                // cell, while a Media with both false maps to 3, a linear row.
                return 2;
            } else {
                return 3;
            }
        }
        // Entries of any other class get -1, which createItem has no case for, so it returns null.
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
        // The argument is unboxed as a code from getItemType, so it must be a non-null Integer;
        // codes other than 1 to 3 leave holderItem null.
        switch ((Integer) group) {
            case 1:
                holderItem = new AppSpecialFileGroupItemView(displayMode);
                groupItemViews.add((AppSpecialFileGroupItemView) holderItem);
                break;
            case 2:
                holderItem = new AppSpecialFileChildGridView(displayMode);
                break;
            case 3:
                holderItem = new AppSpecialFileChildLinearView(displayMode);
                break;
        }
        // The listener is read at creation time, so setItemClickListener must be called before
        // rows are built for them to receive it.
        if (holderItem != null) {
            holderItem.setOnItemClickListener(itemClickListener);
        }

        return holderItem;
    }
}

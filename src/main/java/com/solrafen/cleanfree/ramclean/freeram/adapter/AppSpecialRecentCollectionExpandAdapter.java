/*
 * Builds rows for an expandable list of collected files. getItemType gives
 * AppSpecialTimeExpandItemInfo headers code 1 and any Media code 2, and createItem turns code 1
 * into a header view and code 2 into a grid cell. Every row built gets the click listener held at
 * that moment.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.AbstractAdapterItem;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialCollectFileGridView;
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialCollectFileGroupItemView;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class AppSpecialRecentCollectionExpandAdapter
        extends com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter {

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    public AppSpecialRecentCollectionExpandAdapter(List groups) {
        super(groups);
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object getItemType(Object group) {
        if (group instanceof AppSpecialTimeExpandItemInfo) {
            return 1;
        } else if (group instanceof Media) {
            // Media is not split by kind here, so every Media becomes a grid cell.
            return 2;
        }
        return -1;
    }

    @Override
    public AbstractAdapterItem<Object> createItem(Object group) {
        AbstractAdapterItem holderItem = null;
        // The argument must be a non-null Integer code from getItemType; any other code, including
        // -1, returns null and no listener is set.
        switch ((Integer) group) {
            case 1:
                holderItem = new AppSpecialCollectFileGroupItemView();
                break;
            case 2:
                holderItem = new AppSpecialCollectFileGridView();
                break;
        }
        if (holderItem != null) {
            holderItem.setOnItemClickListener(itemClickListener);
        }
        return holderItem;
    }
}

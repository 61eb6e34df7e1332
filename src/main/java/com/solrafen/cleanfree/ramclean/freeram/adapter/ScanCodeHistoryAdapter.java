/*
 * Builds on BaseMultiItemQuickAdapter, which picks each row's layout from the item's type. The
 * adapter starts with no list, and rows are supplied afterwards through the base class.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.bean.ScanCodeHistory;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;

/**
 * The scan history list: a row per scan (its content, a check button and a delete button) of
 * item type getRecordType(), and the header row of type getHeaderType() above the earlier scans.
 */
public class ScanCodeHistoryAdapter extends BaseMultiItemQuickAdapter<ScanCodeHistory, BaseViewHolder> {

    public ScanCodeHistoryAdapter() {
        // No initial list is passed.
        super(null);
        addItemType(ScanCodeHistory.Companion.getRecordType(), R.layout.item_scancode_history);
        addItemType(ScanCodeHistory.Companion.getHeaderType(), R.layout.item_scancode_history_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanCodeHistory item) {
        ScanCodeHistoryModel model = item.getModel();
        // Items with no model are left as their layout draws them, with no text set and no click
        // handlers.
        if (model != null) {
            // The check and delete views are only registered here. Taps on them go to the
            // adapter's item-child click listener, which decides what they do.
            helper.setText(R.id.tv_content, model.getContent())
                    .addOnClickListener(R.id.tv_check, R.id.iv_delete);
        }
    }
}

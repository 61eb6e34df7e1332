/*
 * A period tab whose selected state comes from the static FlowTypeAdapter.flowTypeIndex rather
 * than from the item. Because of this, all tabs agree on a single choice.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.FlowTypeAdapter;
import com.solrafen.cleanfree.ramclean.freeram.data.FlowType;

/** A period tab of the data usage page, marked when it is the chosen one. */
public class FlowTypeViewHolder extends BaseHolder<FlowType> {

    public FlowTypeViewHolder(Context context) {
        super(context);
        // Tabs sit side by side.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_flow_type;
    }

    @Override
    public void bindData(FlowType item) {
        TextView title = (TextView) findView(R.id.tvFlowType);
        title.setText(item.getTitle());
        // After flowTypeIndex changes, the tabs must be bound again for the mark to move.
        title.setSelected(item.getIndex() == FlowTypeAdapter.flowTypeIndex);
    }
}

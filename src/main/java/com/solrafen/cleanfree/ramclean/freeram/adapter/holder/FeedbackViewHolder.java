/*
 * Shows a feedback option as a checkbox whose label and tick both come from the Feedback item.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.widget.CheckBox;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.Feedback;

/** A feedback question row: its text, ticked when selected. */
public class FeedbackViewHolder extends BaseHolder<Feedback> {

    public FeedbackViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback;
    }

    @Override
    public void bindData(Feedback item) {
        CheckBox box = (CheckBox) findView(R.id.cb_feedback);
        // A null item gives an empty, unticked box instead of failing. This also clears whatever a
        // reused row showed.
        box.setText(item == null ? "" : item.getContent());
        box.setChecked(item != null && item.isSelected());
    }
}

/*
 * Holder for a plain text heading: it inflates item_game_title and writes the given string into
 * tv_title, with no click handling.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;

/** A title of GameTitleAdapter. */
public class GameTitleViewHolder extends BaseHolder<String> {
    public GameTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_game_title;
    }

    /**
     * A null string leaves the TextView empty.
     */
    @Override
    public void bindData(String item) {
        ((TextView) findView(R.id.tv_title)).setText(item);
    }
}

/*
 * Holder of the ad row in the sensitive permissions list. It only inflates
 * item_dangerous_permissions_ad, and binding leaves the row unchanged whatever item it gets.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.DangerousPermissionsApp;

/** The ad slot among the sensitive-permission apps: an empty container while no ads load. */
public class DangerousPermissionsADViewHolder extends BaseHolder<DangerousPermissionsApp> {

    public DangerousPermissionsADViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dangerous_permissions_ad;
    }

    /**
     * Ignores the item, so any DangerousPermissionsApp can occupy this slot in the list.
     */
    @Override
    public void bindData(DangerousPermissionsApp item) {
    }
}

/*
 * Fills one row from the permission index held in PermissionsApp. Both texts come from
 * getPermissionTitle, and its boolean chooses which text is returned.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.PermissionsApp;
import com.solrafen.cleanfree.ramclean.freeram.util.SensitivePermissionUtilKt;

/** A sensitive permission of one app: its name and what it lets the app do. */
public class AppDetailViewHolder extends BaseHolder<PermissionsApp> {

    public AppDetailViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_app_detail_permission;
    }

    /**
     * For the same index, false gives the text for the name view and true the text for the
     * description view.
     */
    @Override
    public void bindData(PermissionsApp item) {
        ((TextView) findView(R.id.tv_permission_name)).setText(SensitivePermissionUtilKt.getPermissionTitle(item.getPermissionIndex(), false));
        ((TextView) findView(R.id.tv_permission_desc)).setText(SensitivePermissionUtilKt.getPermissionTitle(item.getPermissionIndex(), true));
    }
}

/*
 * Binds PermissionModel rows to the item_lock_permission layout. The base adapter calls
 * onCreateHolder for a new row and onBindHolder for each position. The holder then fills the icon,
 * name, description and a state label from the model.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.PermissionModel;

/**
 * The app lock permission rows: icon, name, description and whether it is granted.
 */
public class PermissionAdapter extends BaseRecyclerAdapter<PermissionModel, PermissionAdapter.PermissionHolder> {

    @Override
    protected PermissionHolder onCreateHolder(ViewGroup parent, int holderType) {
        // Every holder inflates the same layout from the parent's context, because holderType is
        // ignored.
        return new PermissionHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(PermissionHolder holder, PermissionModel data, int position) {
        // Binding passes straight to the holder and does not use the position.
        holder.setData(data);
    }

    public static class PermissionHolder extends BaseHolder<PermissionModel> {

        public PermissionHolder(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_lock_permission;
        }

        @Override
        public void bindData(PermissionModel item) {
            ((ImageView) findView(R.id.iv_icon)).setImageResource(item.resid);
            ((TextView) findView(R.id.tv_name)).setText(item.name);
            ((TextView) findView(R.id.tv_desc)).setText(item.desc);
            TextView state = (TextView) findView(R.id.tv_state);
            // A granted row reads lock_permission_granted, and any other row reads
            // lock_permission_allow.
            state.setText(item.isAccess ? R.string.lock_permission_granted : R.string.lock_permission_allow);
            // The selected state follows the same flag, so a state-list colour or drawable in the
            // layout can style the two cases differently.
            state.setSelected(item.isAccess);
        }
    }
}

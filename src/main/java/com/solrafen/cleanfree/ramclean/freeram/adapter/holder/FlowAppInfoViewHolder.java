/*
 * Fills one usage row: an icon from the package manager, the name, mobile and Wi-Fi bytes in
 * readable units, and a bar for the app's percentage of allFlow.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.FlowAppInfo;

/** An app's data usage: icon, name, mobile and Wi-Fi bytes, and its share of all the usage. */
public class FlowAppInfoViewHolder extends BaseHolder<FlowAppInfo> {
    /**
     * Must be set through setAllFlow before bindData; while it is 0 or less the bar stays empty.
     * Example: getTotalBytes() of 250 and allFlow of 1000 give 250 * 100 / 1000 = 25. The product
     * is taken in long before the cast to int.
     */
    private long allFlow;

    public FlowAppInfoViewHolder(Context context) {
        super(context);
    }

    public void setAllFlow(long allFlow) {
        this.allFlow = allFlow;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_flow_app;
    }

    @Override
    public void bindData(FlowAppInfo item) {
        ImageView icon = (ImageView) findView(R.id.ivFlowIcon);
        try {
            // An app that is no longer installed shows no icon rather than failing the row.
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(item.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
        ((TextView) findView(R.id.tvFlowName)).setText(item.getAppName());
        ((TextView) findView(R.id.tvFlowMobile)).setText(getContext().getString(R.string.flow_mobile, StorageUtil.convertStorage(item.getMobileBytes())));
        ((TextView) findView(R.id.tvFlowWifi)).setText(getContext().getString(R.string.flow_wifi, StorageUtil.convertStorage(item.getWifiBytes())));
        ((ProgressBar) findView(R.id.pbFlow)).setProgress(allFlow <= 0 ? 0 : (int) (item.getTotalBytes() * 100 / allFlow));
    }
}

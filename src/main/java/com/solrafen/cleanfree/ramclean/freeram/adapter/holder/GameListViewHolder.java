/*
 * Shows an installed app's icon and name. The icon is looked up by package name through
 * AppInstallReceiver.getAppIcon on every bind, and the name comes from the AppInfo.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.model.AppInfo;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver;

/** A row of the add-game list: the app's icon and name. */
public class GameListViewHolder extends BaseHolder<AppInfo> {
    public GameListViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_game_list;
    }

    /**
     * Used by GameListAdapter, which sets up the row's button itself.
     */
    @Override
    public void bindData(AppInfo item) {
        ((ImageView) findView(R.id.iv_icon)).setImageDrawable(AppInstallReceiver.getAppIcon(item.getPackageName()));
        ((TextView) findView(R.id.tv_name)).setText(item.getName());
    }
}

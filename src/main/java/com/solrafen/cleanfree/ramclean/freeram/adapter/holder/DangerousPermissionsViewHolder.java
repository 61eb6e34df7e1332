/*
 * Draws an app's icon from stored bytes, its name, and a count of its sensitive permissions
 * formatted into SensitivePermissions_Items2.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.common.Constants;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.utils.BitmapUtil;
import com.skyunion.android.base.utils.GlideUtils;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.DangerousPermissionsApp;

/** An app holding sensitive permissions: icon, name and how many it holds. */
public class DangerousPermissionsViewHolder extends BaseHolder<DangerousPermissionsApp> {

    public DangerousPermissionsViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dangerous_permissions_app;
    }

    @Override
    public void bindData(DangerousPermissionsApp item) {
        ImageView icon = (ImageView) findView(R.id.iv_icon);
        // Without icon bytes, the image view keeps whatever it showed before.
        if (item.getIcon() != null) {
            // The bytes are decoded to a bitmap of APP_ICON_SIZE on each side before Glide shows
            // it.
            GlideUtils.loadImage(getContext(), BitmapUtil.bytesToBitmap(item.getIcon(), Constants.APP_ICON_SIZE, Constants.APP_ICON_SIZE), icon);
        }
        ((TextView) findView(R.id.tv_title)).setText(item.getName());
        // Apps flagged isCompetition count one more. Example: getCount() of 3 shows 4 for such an
        // app and 3 otherwise.
        int count = item.isCompetition() ? item.getCount() + 1 : item.getCount();
        ((TextView) findView(R.id.tv_count)).setText(getContext().getString(R.string.SensitivePermissions_Items2, String.valueOf(count)));
    }
}

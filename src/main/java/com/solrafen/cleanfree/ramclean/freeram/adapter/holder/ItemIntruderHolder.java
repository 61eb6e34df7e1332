/*
 * Shows one stored intruder photo loaded from its file path, the moment it was taken, and the
 * label of the app that was being opened.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.utils.GlideUtils;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.IntruderPhotoModel;

/**
 * An intruder photo row: the picture, when it was taken and which app was tried.
 */
public class ItemIntruderHolder extends BaseHolder<IntruderPhotoModel> {

    public ItemIntruderHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_intruder;
    }

    /**
     * item.time is formatted by DateFormat as year-month-day and hour:minute in 24-hour form.
     */
    @Override
    public void bindData(IntruderPhotoModel item) {
        GlideUtils.loadImage(item.path, (ImageView) findView(R.id.iv_photo));
        ((TextView) findView(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", item.time));
        // This app's own name is the default label when the photo has no package name.
        CharSequence app = getContext().getString(R.string.app_name);
        if (!TextUtils.isEmpty(item.packageName)) {
            try {
                PackageManager pm = getContext().getPackageManager();
                // Resolves the package's user-visible label; flags of 0 ask for no extra data.
                app = pm.getApplicationLabel(pm.getApplicationInfo(item.packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is no longer installed, the raw package name is shown instead.
                app = item.packageName;
            }
        }
        ((TextView) findView(R.id.tv_app)).setText(app);
    }
}

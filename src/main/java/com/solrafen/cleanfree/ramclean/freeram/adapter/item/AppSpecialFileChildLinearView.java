/*
 * Shows one Media as a list row with the file name. The second line comes from describe, which
 * subclasses override to add details. Tick box and tap handling come from the grid cell's
 * bindClick.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;

import java.io.File;

/** A file as a row: a file sign, its name, its size and a tick box (the grid cell's, in a row). */
public class AppSpecialFileChildLinearView extends AppSpecialFileChildGridView {
    /**
     * Found in onBindViews, in addition to the parent's views.
     */
    private TextView tvName;

    public AppSpecialFileChildLinearView(int displayMode) {
        super(displayMode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_app_special_linear;
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        tvName = root.findViewById(R.id.tv_name);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        Media media = (Media) model;
        // Shows only the last part of the path. For example, a path ending in "/a/b.pdf" shows
        // "b.pdf".
        tvName.setText(new File(media.getPath()).getName());
        // Unlike the grid cell, no thumbnail is loaded here. The inherited size view shows
        // describe's text.
        tvSize.setText(describe(media));
        bindClick(onItemClickListener, root, ivCheck, displayMode, media, position);
    }

    /** The second line of the row. */
    protected String describe(Media media) {
        // By default the second line is just the formatted size.
        return StorageUtil.convertStorage(media.getSize());
    }
}

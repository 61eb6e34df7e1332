package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.AbstractAdapterItem;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;

import java.io.File;

/** A file as a row: a file sign, its name, its size and a tick box. */
public class AppSpecialFileChildLinearView extends AbstractAdapterItem<Object> {
    private final int displayMode;
    private View root;
    private ImageView ivCheck;
    private TextView tvName;
    private TextView tvSize;

    public AppSpecialFileChildLinearView(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_app_special_linear;
    }

    @Override
    public void onBindViews(View root) {
        this.root = root;
        ivCheck = root.findViewById(R.id.iv_check);
        tvName = root.findViewById(R.id.tv_name);
        tvSize = root.findViewById(R.id.tv_size);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        Media media = (Media) model;
        tvName.setText(new File(media.getPath()).getName());
        tvSize.setText(describe(media));
        AppSpecialFileChildGridView.bindClick(onItemClickListener, root, ivCheck, displayMode, media, position);
    }

    /** The second line of the row. */
    protected String describe(Media media) {
        return StorageUtil.convertStorage(media.getSize());
    }
}

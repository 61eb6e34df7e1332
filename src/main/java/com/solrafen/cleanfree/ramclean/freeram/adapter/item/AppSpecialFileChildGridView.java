/*
 * Shows one Media as a grid cell: an image thumbnail, or a video or file sign, with its size.
 * bindClick wires the tap. In check mode the tap flips the file's ticked flag, redraws the box and
 * posts an AppSpecialFileCalculateCommand on RxBus so totals can be recalculated. In every mode it
 * then calls the item click listener. The linear row subclass reuses bindClick, so both layouts
 * share one tap rule.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.skyunion.android.base.utils.GlideUtils;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.AbstractAdapterItem;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.solrafen.cleanfree.ramclean.freeram.command.AppSpecialFileCalculateCommand;

/** A file as a grid cell: the picture (a sign for other files), its size and a tick box. */
public class AppSpecialFileChildGridView extends AbstractAdapterItem<Object> {
    /**
     * Either MODE_BROWSE or MODE_CHECK of AppSpecialFileGroupItemView. It is fixed when the item
     * is created.
     */
    protected final int displayMode;
    /**
     * Kept from onBindViews so onUpdateViews can attach the click listener to the whole cell.
     */
    protected View root;
    private ImageView ivThumb;
    protected ImageView ivCheck;
    protected TextView tvSize;

    public AppSpecialFileChildGridView(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_app_special_grid;
    }

    @Override
    public void onBindViews(View root) {
        this.root = root;
        ivThumb = root.findViewById(R.id.iv_thumb);
        ivCheck = root.findViewById(R.id.iv_check);
        tvSize = root.findViewById(R.id.tv_size);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // The model must be a Media, or the cast throws.
        Media media = (Media) model;
        if (media.isImage()) {
            // The old picture is cleared before the load starts, so a reused cell does not show
            // the previous file while Glide works.
            ivThumb.setImageDrawable(null);
            GlideUtils.loadImage(media.getPath(), ivThumb);
        } else {
            ivThumb.setImageResource(media.isVideo() ? R.drawable.ic_app_special_video : R.drawable.ic_app_special_file);
        }
        tvSize.setText(StorageUtil.convertStorage(media.getSize()));
        // The listener and position are passed each time, so a reused cell always reports its
        // current file and position.
        bindClick(onItemClickListener, root, ivCheck, displayMode, media, position);
    }

    /**
     * Shows the tick box in check mode; a tap on the row then ticks or unticks the file and tells
     * the list (AppSpecialFileCalculateCommand). The item click listener gets every tap.
     */
    static void bindClick(BaseRecyclerAdapter.OnItemClickListener listener, View root, ImageView ivCheck, int displayMode, Media media, int position) {
        // In browse mode the box is hidden, but its icon is still set from the ticked flag.
        ivCheck.setVisibility(displayMode == AppSpecialFileGroupItemView.MODE_CHECK ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(media.isChecked() ? R.drawable.ic_choose : R.drawable.ic_un_choose);
        root.setOnClickListener(v -> {
            if (displayMode == AppSpecialFileGroupItemView.MODE_CHECK) {
                media.setChecked(!media.isChecked());
                ivCheck.setImageResource(media.isChecked() ? R.drawable.ic_choose : R.drawable.ic_un_choose);
                // The command carries the new state, so the receiver adds or subtracts this file's
                // size.
                RxBus.getDefault().post(new AppSpecialFileCalculateCommand(media, media.isChecked()));
            }
            // The listener runs after the tick in check mode, so it already sees the new flag.
            if (listener != null) {
                listener.onItemClick(v, media, position);
            }
        });
    }
}

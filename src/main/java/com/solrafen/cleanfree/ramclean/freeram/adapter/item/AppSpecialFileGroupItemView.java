/*
 * Binds a group header of an expandable file list to an AppSpecialTimeExpandItemInfo. Listeners
 * are attached once in onBindViews and read the current group field when tapped. That field is set
 * in onUpdateViews, so a view must be updated before it is tapped. A header tap animates the arrow
 * and asks the adapter to toggle the group. A box tap ticks or clears every file and posts one
 * AppSpecialFileCalculateCommand for all of them.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.AbstractAdapterItem;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.solrafen.cleanfree.ramclean.freeram.command.AppSpecialFileCalculateCommand;

/**
 * A group header: title, file count and size, a box that ticks the whole group, and an arrow.
 * A tap on the header shows or hides the group's files.
 */
public class AppSpecialFileGroupItemView extends AbstractAdapterItem<Object> {
    /** Rows only show files; a tap goes to the item click listener. */
    public static final int MODE_BROWSE = 0;
    /** Rows have a tick box; a tap ticks or unticks the file. */
    public static final int MODE_CHECK = 1;

    /**
     * Mode of the header itself.
     */
    private final int displayMode;
    /**
     * Mode of the file rows under it. The header box shows only when both modes are MODE_CHECK.
     */
    private final int childDisplayMode;
    /**
     * The group last bound, replaced on each onUpdateViews.
     */
    private AppSpecialTimeExpandItemInfo group;
    private TextView tvTitle;
    private TextView tvSize;
    private ImageView ivCheck;
    private ImageView ivArrow;
    /**
     * The running arrow animation, if any, so a new tap can end it first.
     */
    private ObjectAnimator arrowAnimator;

    public AppSpecialFileGroupItemView(int displayMode) {
        // Header and files share the same mode.
        this(displayMode, displayMode);
    }

    public AppSpecialFileGroupItemView(int displayMode, int childDisplayMode) {
        this.displayMode = displayMode;
        this.childDisplayMode = childDisplayMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_app_special_group;
    }

    @Override
    public void onBindViews(View root) {
        tvTitle = root.findViewById(R.id.tv_group_title);
        tvSize = root.findViewById(R.id.tv_group_size);
        ivCheck = root.findViewById(R.id.iv_group_check);
        ivArrow = root.findViewById(R.id.iv_group_arrow);
        root.setOnClickListener(v -> {
            // Ending the last turn first makes the arrow jump to its end angle, so two animations
            // never fight over the rotation.
            stop();
            // The target is read before toggleGroup. An open group turns to 0 (closing) and a
            // closed one turns to 180 (opening).
            arrowAnimator = ObjectAnimator.ofFloat(ivArrow, View.ROTATION, group.isExpanded() ? 0f : 180f);
            arrowAnimator.start();
            adapter.toggleGroup(group);
        });
        ivCheck.setOnClickListener(v -> {
            // Ticks all unless all are already ticked. For example, 2 of 3 files ticked gives
            // checked true, and all 3 become ticked.
            boolean checked = !group.isAllChecked();
            for (Media media : group.getChildItemList()) {
                media.setChecked(checked);
            }
            // One command carries the whole list, its size and the new state, instead of one post
            // per file.
            RxBus.getDefault().post(new AppSpecialFileCalculateCommand(
                    group.getChildItemList(), group.getChildItemList().size(), checked));
        });
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        group = (AppSpecialTimeExpandItemInfo) model;
        tvTitle.setText(group.getTitle());
        // Shows the file count and the formatted sum from getTotalSize in the
        // app_special_group_size string.
        tvSize.setText(tvSize.getResources().getString(R.string.app_special_group_size,
                group.getChildItemList().size(), StorageUtil.convertStorage(group.getTotalSize())));
        ivCheck.setVisibility(displayMode == MODE_CHECK && childDisplayMode == MODE_CHECK ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(group.isAllChecked() ? R.drawable.ic_choose : R.drawable.ic_un_choose);
        // A rebind sets the angle directly, with no animation, to match the stored expanded flag.
        ivArrow.setRotation(group.isExpanded() ? 180f : 0f);
    }

    /** Ends the arrow's turn, if one runs. */
    public void stop() {
        if (arrowAnimator != null) {
            // end() moves the arrow to the final angle before the reference is dropped.
            arrowAnimator.end();
            arrowAnimator = null;
        }
    }
}

/*
 * Tells ItemTouchHelper how notification rows may move and reports each stage to
 * NotificationInfoAdapter. onSelectedChanged reports a drag or swipe start and marks the row with
 * a view tag. onMoved and onChildDrawOver report progress, and onSwiped reports a completed swipe.
 * clearView reports the end, once per marked gesture. Drags begin only from code, and swipes only
 * while the adapter allows them. Rows of the adapter-added types get no movement flags and no
 * adapter callbacks.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrafen.cleanfree.ramclean.freeram.R;

/**
 * Drag and swipe rules for the notification list. Rows of the adapter-added types are excluded
 * everywhere, and every other row reports start and end events back to the adapter.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * A dragged row must cover 10% of its own size before a move is considered.
     */
    private float moveThreshold=0.1f;
    /**
     * A swipe counts only after the row has travelled 70% of its width.
     */
    private float swipeThreshold=0.7f;
    /**
     * Receives every gesture callback and is set once in the constructor.
     */
    private NotificationInfoAdapter adapter;
    /**
     * Dragging is allowed in all four directions, so a row can move up, down or sideways.
     */
    private int dragFlags= ItemTouchHelper.UP | ItemTouchHelper.DOWN|
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    /**
     * Only toward the end edge by default. setSwipeMoveFlags can change this.
     */
    private int swipeFlags=ItemTouchHelper.END;

    public ItemDragAndSwipeCallback(NotificationInfoAdapter adapter){
        this.adapter=adapter;
    }

    // View types the adapter adds on its own; they can be neither dragged nor swiped
    private boolean isViewCreateByAdapter(RecyclerView.ViewHolder viewHolder){
        // A row whose type matches none of these values is treated as an ordinary row that can
        // move.
        int type = viewHolder.getItemViewType();
        return type == BaseQuickAdapter.HEADER_VIEW||type==546
                ||type==819||type==BaseQuickAdapter.EMPTY_VIEW
                ||type==1092;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base call first resets the translation and elevation that the gesture left on the
        // row.
        super.clearView(recyclerView, viewHolder);
        if(isViewCreateByAdapter(viewHolder)){
            return;
        }
        // The tag marks that a drag was started on this row. Resetting it to false makes
        // onItemDragEnd fire once per drag even though clearView can run again for the same view.
        if(viewHolder.itemView.getTag(R.layout.abc_activity_chooser_view_list_item)!=null&&((Boolean)viewHolder.itemView.getTag(R.layout.abc_activity_chooser_view_list_item))) {
            adapter.onItemDragEnd(viewHolder);
            viewHolder.itemView.setTag(R.layout.abc_activity_chooser_view_list_item, false);
        }
        // The same once-only rule applies to swipes, using a separate tag key so drag and swipe
        // state never mix.
        if(viewHolder.itemView.getTag(R.layout.abc_alert_dialog_button_bar_material)!=null&&((Boolean)viewHolder.itemView.getTag(R.layout.abc_alert_dialog_button_bar_material))) {
            adapter.onItemSwipeClear(viewHolder);
            viewHolder.itemView.setTag(R.layout.abc_alert_dialog_button_bar_material, false);
        }
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return moveThreshold;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(isViewCreateByAdapter(viewHolder)){
            // Zero for both flags means ItemTouchHelper never starts a drag or swipe on these
            // rows.
            return  makeMovementFlags(0,0);
        }
        // swipeFlags is read on every call, so a later setSwipeMoveFlags applies to the next
        // gesture.
        return makeMovementFlags(dragFlags,swipeFlags);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // The adapter is asked each time a swipe could start, so it can turn swiping on or off at
        // run time.
        return adapter.isItemSwipeEnable();
    }

    /**
     * Drags start only when code calls startDrag, not on long press.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // The swipe background is drawn only for ordinary rows. Save and restore keep the clip and
        // translate from leaking into later drawing.
        if(actionState==ItemTouchHelper.ACTION_STATE_SWIPE&&!isViewCreateByAdapter(viewHolder)) {
            View itemView=viewHolder.itemView;
            c.save();
            // The clip is the strip uncovered by a swipe to the right. For example, with left = 0
            // and dX = 120, the strip is x 0..120 with its origin at 0.
            if(dX>0){
                c.clipRect(itemView.getLeft(),itemView.getTop(),itemView.getLeft()+dX,itemView.getBottom());
                c.translate(itemView.getLeft(),itemView.getTop());
            }else{
                // For a swipe to the left with right = 1080 and dX = -120, the strip is x
                // 960..1080 with its origin at 960.
                c.clipRect(itemView.getRight()+dX,itemView.getTop(),itemView.getRight(),itemView.getBottom());
                c.translate(itemView.getRight()+dX,itemView.getTop());
            }
            // The adapter draws in the translated coordinates, so its (0, 0) is the strip's
            // top-left corner and anything outside the strip is clipped.
            adapter.onItemSwiping(c,viewHolder,dX,dY,isCurrentlyActive);
            c.restore();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 不允许不同类型的交换
        if(viewHolder.getItemViewType()!=target.getItemViewType()){
            return false;
        }
        // Returning true lets ItemTouchHelper call onMoved for the pair. Over a row of another
        // type, false keeps the dragged row where it is.
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // After the base call, the adapter receives both the dragged holder and the target it
        // passed over.
        adapter.onItemDragMoving(viewHolder,target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // actionState is tested first. When the state goes idle the holder can be null, and the
        // short-circuit keeps isViewCreateByAdapter from reading it.
        if(actionState==ItemTouchHelper.ACTION_STATE_DRAG&&!isViewCreateByAdapter(viewHolder)) {
            adapter.onItemDragStart(viewHolder);
            // clearView later checks this true tag before it sends onItemDragEnd.
            viewHolder.itemView.setTag(R.layout.abc_activity_chooser_view_list_item,true);
        }else if(actionState==ItemTouchHelper.ACTION_STATE_SWIPE&&!isViewCreateByAdapter(viewHolder)){
            adapter.onItemSwipeStart(viewHolder);
            // Swipes work the same way with their own tag, and clearView sends onItemSwipeClear.
            viewHolder.itemView.setTag(R.layout.abc_alert_dialog_button_bar_material,true);
        }
        // The adapter hears of the start before ItemTouchHelper updates its own selection.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Adapter-added rows already have zero flags. This check keeps them out of onItemSwiped as
        // well.
        if(!isViewCreateByAdapter(viewHolder)) {
            adapter.onItemSwiped(viewHolder);
        }
    }

    /**
     * For example, ItemTouchHelper.START | ItemTouchHelper.END allows swipes in both directions,
     * and 0 stops swiping for ordinary rows.
     */
    public void setSwipeMoveFlags(int swipeFlags){
        this.swipeFlags=swipeFlags;
    }
}

/*
 * Lets ItemTouchHelper drag only holders that implement DragStateListener: vertically in lists and
 * in all four directions in a grid, with swiping off. Each move goes first to the ItemMoveListener
 * to change the data, then to the attached adapter so the rows animate. The holder is told when
 * its drag starts and ends.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Drags rows that implement DragStateListener (on long press unless disabled) and reports each move. */
public class DragCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    private boolean longPressDrag = true;

    public DragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public void disableLongPressDrag() {
        longPressDrag = false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Other holders, such as a MusicRecyclerView header in a plain BaseViewHolder, get no
        // flags and cannot be dragged; canDropOver likewise refuses them as targets.
        if (!(holder instanceof DragStateListener)) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return target instanceof DragStateListener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // Positions are in the adapter attached to the RecyclerView, so under MusicRecyclerView
        // with a header they count the header as 0.
        int from = holder.getAdapterPosition();
        int to = target.getAdapterPosition();
        listener.onItemMove(from, to);
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // Only drag starts reach the holder; on return to idle the holder can be null, which fails
        // the instanceof check.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder instanceof DragStateListener) {
            ((DragStateListener) holder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        if (holder instanceof DragStateListener) {
            ((DragStateListener) holder).onItemClear();
        }
    }
}

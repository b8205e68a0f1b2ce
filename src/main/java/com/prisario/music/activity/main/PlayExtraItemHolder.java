/*
 * One row of the play queue, holding the bound Music and its views, colored from the fragment's
 * skin. A tap on the menu icon removes that track through MusicPlayService; a tap elsewhere on the
 * row plays the track at the row's current position. Pressing the album image starts a drag
 * through the fragment's ItemTouchHelper. The drag callbacks tint the row while it is held and put
 * back the skin's item background when it is dropped.
 */
package com.prisario.music.activity.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.SelectorUtil;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class PlayExtraItemHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, DragStateListener {
    final PlayExtraFragment fragment;
    ImageView albumView;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    PlayStateView stateView;
    /**
     * Set by the adapter on every bind; the remove action reads it, so it follows whatever track
     * the row shows now.
     */
    Music music;

    public PlayExtraItemHolder(PlayExtraFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.stateView.setColor(fragment.skin.themeColor);
        this.stateView.reset();
        this.itemView.setOnClickListener(this);
        // This pressed-state selector holds only until the first drag ends; onItemClear then swaps
        // in the skin's item background.
        ViewUtil.setBackground(this.itemView, SelectorUtil.createSelector(234881023, 218103808));
        this.menuView.setOnClickListener(this);
        this.albumView.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuView) {
            MusicPlayService.removeMusic(this.fragment.activity, this.music);
        } else {
            // The position is read at click time, so after a drag it reflects the row's new place
            // in the queue.
            MusicPlayService.playIndex(this.fragment.activity, getAdapterPosition());
        }
    }

    // Touching the album image starts dragging the item.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.fragment.itemTouchHelper.startDrag(this);
            // Returning true consumes the press, so the row's click handling does not see it.
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected() {
        // A fixed tint that ignores the skin, shown while the row is being dragged.
        this.itemView.setBackgroundColor(-2134061876);
    }

    @Override
    public final void onItemClear() {
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }
}

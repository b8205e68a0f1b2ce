/*
 * Holds the views of one song row in a music list and reacts to taps and to drag state. The
 * constructor looks up the row's child views and tints them from the fragment's skin once. The
 * adapter later fills the text, the artwork and the music field on each bind. A tap on the row
 * starts playback of that song within the fragment's set, and a tap on the menu icon opens a menu
 * dialog for it. While a drag holds the row, its background is swapped for a fixed color until the
 * drag clears.
 */
package com.prisario.music.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener {
    final MusicListFragment fragment;
    ImageView albumView;
    /**
     * Assigned by MusicListAdapter on each bind, so both click paths act on the song the row
     * currently shows.
     */
    Music music;
    ImageView menuView;
    View splitView;
    View stateView;
    TextView titleView;
    TextView artistView;

    public MusicItemHolder(MusicListFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) itemView.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        this.artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        this.splitView = itemView.findViewById(R.id.music_item_splite);
        this.stateView = itemView.findViewById(R.id.music_item_state);
        this.menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider may be absent from the row layout, and findViewById then gives null, so it
        // is tinted only when found.
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }
        this.stateView.setBackgroundColor(fragment.skin.themeColor);
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // The adapter makes this holder the menu icon's click listener on bind, so row taps and
        // icon taps both arrive here and are told apart by comparing view identity.
        if (view == this.menuView) {
            MusicMenuDialog.newInstance(this.music, this.fragment.musicSet).show(this.fragment.getFragmentManager(), null);
            return;
        }
        MusicPlayService.play(this.fragment.activity, this.fragment.musicSet, this.music);
    }

    @Override
    public final void onItemSelected() {
        // A fixed color marks the row while it is held for dragging; onItemClear restores the
        // skin's item background.
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }
}

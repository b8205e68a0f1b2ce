/*
 * Shows the play queue's tracks as a list, one PlayExtraItemHolder per row. setItems replaces the
 * list and redraws every row; each bind colors the row whose position equals the queue's current
 * index with the skin's theme color and sets its state view to playing. When a row is dragged,
 * onItemMove swaps the two entries, asks MusicPlayService to swap them too, and rewrites the
 * fragment's "now playing (n/total)" label.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.Collections;
import java.util.List;

final class PlayExtraAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
    final PlayExtraFragment fragment;
    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getItemCount then reports 0 and onItemMove does nothing.
     */
    private List items;

    public PlayExtraAdapter(PlayExtraFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        PlayExtraItemHolder playExtraItemHolder = (PlayExtraItemHolder) baseViewHolder;
        Music music = (Music) this.items.get(i);
        playExtraItemHolder.music = music;
        playExtraItemHolder.titleView.setText(music.getTitle());
        playExtraItemHolder.artistView.setText(music.getArtist());
        // Compares the adapter position with the queue index, so the highlight lands on the right
        // row only while items is in queue order.
        if (i == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            playExtraItemHolder.titleView.setTextColor(this.fragment.skin.themeColor);
            playExtraItemHolder.artistView.setTextColor(this.fragment.skin.themeColor);
            playExtraItemHolder.stateView.setPlaying(true);
            // Both branches set all three views, so a recycled holder never keeps an earlier row's
            // highlight.
            return;
        }
        playExtraItemHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
        playExtraItemHolder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
        playExtraItemHolder.stateView.setPlaying(false);
    }

    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Only the upper bound is checked; a move with either position at or past the count is
        // ignored.
        if (this.items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(this.items, fromPosition, toPosition);
            MusicPlayService.swapMusic(this.fragment.activity, fromPosition, toPosition);
            // The position comes from indexOf plus one: moving the current track to index 2 of 5
            // gives "(3/5)"; a track not in the list gives "(0/5)".
            this.fragment.nowPlayingView.setText(this.fragment.nowPlaying + "(" + (this.items.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/" + this.fragment.adapter.getItemCount() + ")");
        }
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        return new PlayExtraItemHolder(this.fragment, this.inflater.inflate(R.layout.fragment_play_list_item, null));
    }
}

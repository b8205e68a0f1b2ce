/*
 * Feeds a fragment's song list into a RecyclerView and marks the row of the song now playing. The
 * fragment hands in the list with setItems and the current song with setCurrentMusic, which turns
 * the song into an index so that only the old and new marked rows are rebound. Each bind fills a
 * MusicItemHolder from the Music at that position and colors it by whether it is the marked row. A
 * drag move swaps two entries in the live list and hands a copy of it to ApplyOrderTask to run in
 * the background.
 */
package com.prisario.music.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MusicListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    final MusicListFragment fragment;
    private List items;
    /**
     * -1 means no row is marked; indexOf also yields -1 when the song is not in the list, so an
     * unknown song clears the mark.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public MusicListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    private void setSelectedPosition(int selectedPosition) {
        int oldSelectedPosition = this.selectedPosition;
        if (oldSelectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Positions outside the current list are skipped, for example -1 or an index left over
            // after the list shrank, so notifyItemChanged only gets valid rows.
            if (oldSelectedPosition >= 0 && oldSelectedPosition < getItemCount()) {
                notifyItemChanged(oldSelectedPosition);
            }
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the same layout and gets a fresh holder tied to the fragment for skin
        // colors and playback.
        View view = this.inflater.inflate(R.layout.fragment_music_list_item, null);
        return new MusicItemHolder(this.fragment, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemHolder viewHolder = (MusicItemHolder) holder;
        Music music = (Music) this.items.get(position);
        AlbumArtLoader.load(viewHolder.albumView, music, this.fragment.skin.getDefaultArtwork(-1, false));
        viewHolder.titleView.setText(music.getTitle());
        viewHolder.artistView.setText(music.getArtist());
        // Both must hold: the marked position only counts when this fragment shows the set that is
        // playing, otherwise every row uses the normal text colors and hides the state bar.
        if (this.fragment.isPlayingSet && position == this.selectedPosition) {
            viewHolder.titleView.setTextColor(this.fragment.skin.themeColor);
            viewHolder.artistView.setTextColor(this.fragment.skin.themeColor);
            viewHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
            viewHolder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
            viewHolder.stateView.setVisibility(View.GONE);
        }
        viewHolder.music = music;
        // Set on every bind because the holder tells menu taps from row taps by comparing the
        // clicked view with its menuView.
        viewHolder.menuView.setOnClickListener(viewHolder);
    }

    /**
     * A null list clears the mark; otherwise, for example, a song at index 3 marks row 3 and
     * rebinds the previously marked row.
     */
    public final void setCurrentMusic(Music music) {
        if (this.items == null) {
            setSelectedPosition(-1);
        } else {
            setSelectedPosition(this.items.indexOf(music));
        }
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        if (this.items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            // The swap happens in place, so the rows shown and the snapshot below both reflect the
            // new order at once; moving from 2 to 3 puts the song from row 2 into row 3.
            Collections.swap(this.items, fromPosition, toPosition);
            // Persist the new order from a snapshot in the background
            ArrayList arrayList = new ArrayList(this.items);
            ActionBarHelper.execute(new ApplyOrderTask(this, arrayList));
        }
    }
}

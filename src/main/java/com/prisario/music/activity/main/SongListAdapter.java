/*
 * Binds MainFragment's playlists (MusicSet entries) into list or grid rows, styled from the
 * fragment's skin and sized by its landscape flag, and handles drag reordering. A move swaps two
 * entries and renumbers every entry's sort value from 1. The renumbered copy is then saved by
 * SaveSortOrderTask, run through ActionBarHelper.execute.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ActionBarHelper;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SongListAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
    private List songs;
    private int imageSize;
    private LayoutInflater inflater;
    private String suffix;
    final MainFragment fragment;

    public SongListAdapter(MainFragment mainFragment, LayoutInflater layoutInflater) {
        this.fragment = mainFragment;
        this.inflater = layoutInflater;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ").append(mainFragment.activity.getString(R.string.des_all_music));
        this.suffix = stringBuilder.toString();
    }

    @Override
    public final int getItemViewType(int i) {
        // Only position 1 reports view type 2; every other position uses the base adapter's type.
        if (i == 1) {
            return 2;
        }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        SongViewHolder songViewHolder = (SongViewHolder) baseViewHolder;
        MusicSet musicSet = (MusicSet) this.songs.get(i);
        songViewHolder.song = musicSet;
        // Row 0 gets fixed artwork of type 1 and a reset tag instead of loaded art. Every other
        // row loads its art at imageSize, with type-2 artwork as the placeholder.
        if (i == 0) {
            songViewHolder.albumImage.setTag("");
            songViewHolder.albumImage.setImageResource(this.fragment.skin.getDefaultArtwork(1, this.fragment.landscape));
        } else {
            AlbumArtLoader.load(songViewHolder.albumImage, musicSet, this.imageSize, this.imageSize, this.fragment.skin.getDefaultArtwork(2, this.fragment.landscape));
        }
        songViewHolder.titleView.setText(musicSet.getName());
        StringBuilder stringBuilder = new StringBuilder();
        // The subtitle is the count plus the suffix. For example, 12 becomes "12", a space, then
        // the des_all_music string.
        stringBuilder.append(musicSet.getCount()).append(this.suffix);
        songViewHolder.artistView.setText(stringBuilder.toString());
        ViewUtil.setBackground(baseViewHolder.itemView, this.fragment.skin.getItemBackground());
        songViewHolder.menuButton.setImageResource(this.fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (songViewHolder.dividerView != null) {
            songViewHolder.dividerView.setBackgroundColor(this.fragment.skin.getDividerColor());
            // The divider is hidden on the first row only.
            songViewHolder.dividerView.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
        }
        songViewHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
        songViewHolder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
    }

    public final void setSongs(List list) {
        this.songs = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Adapter positions are shifted by one against the list indexes
        int from = fromPosition - 1;
        int to = toPosition - 1;
        // Example: dragging adapter position 3 onto 2 swaps list indexes 2 and 1.
        if (this.songs == null || from >= getItemCount() || to >= getItemCount()) {
            return;
        }
        Collections.swap(this.songs, from, to);
        // The copy is shallow, so renumbering its MusicSet objects from 1 to n also updates the
        // adapter's own items in the new order.
        List arrayList = new ArrayList(this.songs);
        int i = 0;
        while (i < arrayList.size()) {
            ((MusicSet) arrayList.get(i)).setSort(i + 1);
            i++;
        }
        ActionBarHelper.execute(new SaveSortOrderTask(this, arrayList));
    }

    /**
     * Width and height passed to AlbumArtLoader for rows after the first; 0 until set.
     */
    public final void setImageSize(int i) {
        this.imageSize = i;
    }

    @Override
    public final int getItemCount() {
        return this.songs != null ? this.songs.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // The layout is fixed when the holder is created: grid items in landscape, list items
        // otherwise.
        View inflate = inflater.inflate(this.fragment.landscape ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null);
        return new SongViewHolder(this.fragment, inflate);
    }
}

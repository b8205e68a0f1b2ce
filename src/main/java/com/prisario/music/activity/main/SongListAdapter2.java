/*
 * Binds MusicSet rows for SongListFragment in either grid or list form. setGridMode chooses the
 * layout and the square artwork size, and setItems replaces the list. Each bound row shows the
 * set's name, its count followed by a suffix from a string resource, and artwork in the parent's
 * skin.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;
import android.view.View;

import com.style.musicpro.playerfree.musicup.musicstar.R;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

final class SongListAdapter2 extends BaseRecyclerAdapter {
	private int itemSize;
	private boolean isGrid;
	private LayoutInflater inflater;
	private List items;

	final SongListFragment parent;
	private String suffix;

	public SongListAdapter2(SongListFragment parent, LayoutInflater inflater) {
		this.parent = parent;
		this.inflater = inflater;
		this.suffix = " " + parent.activity.getString(R.string.des_all_music);
	}

	@Override
	public final int getItemViewType(int position) {
		// Separate view types keep RecyclerView from reusing a holder inflated from one layout
		// after the mode changes.
		if (isGrid) {
			return 1;
		}
		return 2;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		SongItemHolder itemHolder = (SongItemHolder) holder;
		MusicSet musicSet = (MusicSet) items.get(position);
		// itemSize is used as both the width and the height. For example, a two-column grid on a
		// 1080-pixel-wide screen gives 540 by 540 pixels.
		AlbumArtLoader.load(itemHolder.albumView, musicSet, itemSize, itemSize,
				parent.skin.getDefaultArtwork(parent.setId, isGrid));
		itemHolder.titleView.setText(musicSet.getName());
		itemHolder.titleView.setTextColor(parent.skin.getTextColor());
		itemHolder.artistView.setText(musicSet.getCount() + suffix);
		itemHolder.artistView.setTextColor(parent.skin.getSecondTextColor());
		itemHolder.song = musicSet;
		itemHolder.menuView.setOnClickListener(itemHolder);
	}

	public final void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	/**
	 * This does not redraw anything by itself. SongListFragment.setColumns calls it just before
	 * installing a new layout manager.
	 */
	public final void setGridMode(boolean grid, int imageSize) {
		itemSize = imageSize;
		isGrid = grid;
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = null;
		if (isGrid) {
			view = inflater.inflate(R.layout.fragment_album_grid_item, null);
		} else {
			view = inflater.inflate(R.layout.fragment_album_list_item, null);
		}
		return new SongItemHolder(parent, view);
	}
}

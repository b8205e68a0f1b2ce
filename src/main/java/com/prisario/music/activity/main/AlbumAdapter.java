/*
 * Shows a list of MusicSet rows for a PlaylistFragment and lets the rows be reordered by dragging.
 * setItems replaces the backing list and redraws it. onBindViewHolder fills a PlaylistItemHolder
 * from the set at each position, using the parent fragment's skin and suffix. onItemMove swaps two
 * entries in place and hands a copy of the new order to an ItemSwapTask, which runs through
 * ActionBarHelper.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;
import android.view.View;

import com.style.musicpro.playerfree.musicup.musicstar.R;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ActionBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AlbumAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	/**
	 * setItems stores the caller's list as given, without copying it, so the swaps in onItemMove
	 * also change that list.
	 */
	private List items;

	final PlaylistFragment parent;
	private LayoutInflater inflater;

	public AlbumAdapter(PlaylistFragment fragment, LayoutInflater inflater) {
		this.parent = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		PlaylistItemHolder albumItemHolder = (PlaylistItemHolder) holder;
		MusicSet musicSet = (MusicSet) items.get(position);
		albumItemHolder.musicSet = musicSet;
		AlbumArtLoader.load(albumItemHolder.albumView, musicSet, parent.skin.getDefaultArtwork(2, false));
		albumItemHolder.titleView.setText(musicSet.getName());
		albumItemHolder.artistView.setText(musicSet.getCount() + parent.suffix);
		albumItemHolder.menuView.setOnClickListener(albumItemHolder);
		// The first row hides its divider. INVISIBLE still reserves the divider's space, so the
		// first row is laid out like the rest.
		albumItemHolder.splitView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setItems(List songs) {
		items = songs;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		if (items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
			Collections.swap(items, fromPosition, toPosition);
			// The task gets a snapshot of the list, so swaps made after this call do not change
			// the order it receives.
			List sets = new ArrayList(items);
			ActionBarHelper.execute(new ItemSwapTask(this, sets));
		}
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_album_list_item, null);
		return new PlaylistItemHolder(parent, view);
	}
}

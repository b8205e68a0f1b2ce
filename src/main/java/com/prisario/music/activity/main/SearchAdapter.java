/*
 * Holds every song for the search page plus the subset that matches the current query, and binds
 * that subset to SearchItemHolder rows. setSongs replaces the full list and reruns filter with the
 * last query, so newly loaded data keeps the search applied. filter rebuilds the subset and shows
 * or hides the parent's cancel button.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;
import android.view.View;

import com.style.musicpro.playerfree.musicup.musicstar.R;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.TextUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

final class SearchAdapter extends BaseRecyclerAdapter {
	private LayoutInflater inflater;
	final SearchFragment parent;

	private final List allSongs = new ArrayList();
	private final List filteredSongs = new ArrayList();

	private String query;

	public SearchAdapter(SearchFragment fragment, LayoutInflater inflater) {
		this.parent = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		SearchItemHolder itemHolder = (SearchItemHolder) holder;
		Music song = (Music) filteredSongs.get(position);
		AlbumArtLoader.load(itemHolder.albumView, song, parent.skin.getDefaultArtwork(-1, false));
		itemHolder.titleView.setText(song.getTitle());
		itemHolder.artistView.setText(song.getArtist());
		itemHolder.titleView.setTextColor(parent.skin.getTextColor());
		itemHolder.artistView.setTextColor(parent.skin.getSecondTextColor());
		// Each bind hides the state marker on search rows.
		itemHolder.stateView.setVisibility(View.GONE);
		itemHolder.song = song;
		itemHolder.menuView.setOnClickListener(itemHolder);
	}

	/**
	 * Expects text that is already lowercased, as SearchFragment.onTextChanged provides it. A song
	 * matches when its lowercased title or artist contains the text, so "rock" matches the title
	 * "Rock Anthem" or the artist "Punk Rocker".
	 */
	public final void filter(String text) {
		query = text;
		// The subset is cleared before refilling, so results never pile up across queries.
		filteredSongs.clear();
		if (TextUtil.isEmpty(text)) {
			parent.cancelButton.setVisibility(View.GONE);
			filteredSongs.addAll(allSongs);
		} else {
			parent.cancelButton.setVisibility(View.VISIBLE);
			for (Music song : (List<Music>) allSongs) {
				boolean contains = song.getTitle().toLowerCase().contains(text)
						|| song.getArtist().toLowerCase().contains(text);
				if (contains) {
					filteredSongs.add(song);
				}
			}
		}
		notifyDataSetChanged();

	}

	public final void setSongs(List songs) {
		allSongs.clear();
		allSongs.addAll(songs);
		filter(query);
	}

	@Override
	public final int getItemCount() {
		return filteredSongs != null ? filteredSongs.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_music_list_item, null);
		return new SearchItemHolder(parent, view);
	}
}

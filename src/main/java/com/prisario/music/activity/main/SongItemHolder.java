/*
 * Row for a MusicSet in SongListFragment's grid or list. The constructor styles the menu icon,
 * divider, bottom bar and background from the skin. Tapping the menu icon opens MusicMenuFragment
 * for the set. Tapping the row opens ArtistFragment when the set's id is -4 and MusicListFragment
 * otherwise, both through MainActivity.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class SongItemHolder extends BaseViewHolder implements View.OnClickListener {
	final SongListFragment parent;
	ImageView albumView;
	ImageView menuView;
	TextView titleView;
	TextView artistView;
	View splitView;
	View bottomView;

	/**
	 * Holds the bound MusicSet, which SongListAdapter2 sets on each bind.
	 */
	MusicSet song;

	public SongItemHolder(SongListFragment fragment, View view) {
		super(view);
		this.parent = fragment;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitView = view.findViewById(R.id.music_item_splite);
		bottomView = view.findViewById(R.id.bottom);

		menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The holder is built from both the grid and the list layout, so the bottom and divider
		// views may be absent. Each one is styled only when it is found.
		if (bottomView != null) {
			bottomView.setBackgroundColor(fragment.skin.getBottomColor());
		}
		if (splitView != null) {
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

	@Override
	public final void onClick(View view) {
		if (view == menuView) {
			MusicMenuFragment.newInstance(song).show(parent.getFragmentManager(), null);
		} else {
			// sets with id -4 are artists and open the artist page
			if (song.getId() == -4) {
				((MainActivity) parent.activity).showFragment(ArtistFragment.newInstance(song));
				return;
			}
			((MainActivity) parent.activity).showFragment(MusicListFragment.newInstance(song));
		}
	}
}

/*
 * Row view for the search results. The constructor finds the child views and styles the menu icon,
 * divider, state marker and background from the parent's skin once, while SearchAdapter sets the
 * text, artwork and song on each bind. A tap on the menu icon opens MusicMenuDialog for the song
 * within the parent's current set. A tap anywhere else on the row hides the keyboard and plays the
 * song from that set.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class SearchItemHolder extends BaseViewHolder implements View.OnClickListener {
	final SearchFragment parent;
	ImageView albumView;
	ImageView menuView;
	TextView titleView;
	TextView artistView;
	View splitView;
	View stateView;

	Music song;

	public SearchItemHolder(SearchFragment fragment, View view) {
		super(view);
		this.parent = fragment;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		// findViewById returns null when the layout has no divider, and the check below allows for
		// that.
		splitView = view.findViewById(R.id.music_item_splite);
		stateView = view.findViewById(R.id.music_item_state);

		menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		if (splitView != null) {
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		stateView.setBackgroundColor(fragment.skin.themeColor);
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

	@Override
	public final void onClick(View view) {
		if (view == menuView) {
			MusicMenuDialog.newInstance(song, parent.currentSet).show(parent.getFragmentManager(), null);
		} else {
			parent.inputMethodManager.hideSoftInputFromWindow(parent.searchEdit.getWindowToken(), 0);
			MusicPlayService.play(parent.activity, parent.currentSet, song);
		}
	}

}

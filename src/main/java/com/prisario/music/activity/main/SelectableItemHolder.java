/*
 * Checkable row for AddToListFragment. Each tap on the row flips the check image's selected state,
 * adds or removes the bound song in the parent's selectedSongs, and asks the parent to update its
 * selection state. The skin colours, background and check drawable are applied once, in the
 * constructor.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.style.musicpro.playerfree.musicup.musicstar.R;
import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

final class SelectableItemHolder extends BaseViewHolder implements View.OnClickListener {
	final AddToListFragment parent;
	View splitView;
	ImageView albumView;
	ImageView checkBox;
	TextView titleView;
	TextView artistView;

	Music song;

	public SelectableItemHolder(AddToListFragment fragment, View view) {
		super(view);
		this.parent = fragment;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		checkBox = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitView = view.findViewById(R.id.music_item_splite);
		if (splitView != null) {
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
		titleView.setTextColor(fragment.skin.getTextColor());
		artistView.setTextColor(fragment.skin.getSecondTextColor());
		checkBox.setImageDrawable(fragment.skin.getCheckDrawable(fragment.activity));
	}

	@Override
	public final void onClick(View view) {
		// The toggle comes first, so the branch below reads the new state: an unchecked row
		// becomes selected and its song is added.
		checkBox.setSelected(!checkBox.isSelected());
		if (checkBox.isSelected()) {
			parent.selectedSongs.add(song);
		} else {
			parent.selectedSongs.remove(song);
		}
		parent.updateSelectionState();
	}
}

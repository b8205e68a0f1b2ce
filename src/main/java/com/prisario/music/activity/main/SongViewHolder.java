/*
 * Holds one row of the main list, showing a music set with a menu button. Clicks are wired only
 * when the owning fragment's target is 0: the menu button opens a menu for the set and the row
 * opens its song list. Drag callbacks highlight the row while it is dragged and then restore the
 * owner's current skin background.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class SongViewHolder extends BaseViewHolder implements OnClickListener, DragStateListener {
	final MainFragment owner;
	ImageView albumImage;
	ImageView menuButton;
	/**
	 * Must be set before any click, since both click paths pass it on.
	 */
	MusicSet song;
	TextView titleView;
	TextView artistView;
	View dividerView;

	public SongViewHolder(MainFragment fragment, View view) {
		super(view);
		owner = fragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		dividerView = view.findViewById(R.id.music_item_splite);
		if (fragment.target == 0) {
			itemView.setOnClickListener(this);
			menuButton.setOnClickListener(this);
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == menuButton) {
			MusicMenuFragment.newInstance(song).show(owner.getFragmentManager(), null);
		} else {
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(song));
		}
	}

	@Override
	public final void onItemSelected() {
		// A flat translucent gray marks the row while it is being dragged.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onItemClear() {
		// Reads owner.skin when the drag clears, so the row follows whichever skin applySkin last
		// chose.
		ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
	}
}

/*
 * One user playlist row in the playlist screen's list, colored once from the fragment's skin when
 * it is built. The adapter assigns musicSet. onClick opens MusicMenuFragment for that set when the
 * clicked view is menuView and otherwise opens the set's songs in MainActivity. The drag callbacks
 * tint the row while it is held and put back the skin's item background when it is dropped.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class PlaylistItemHolder extends BaseViewHolder implements View.OnClickListener, DragStateListener {
    final PlaylistFragment fragment;
    ImageView albumView;
    ImageView menuView;
    /**
     * Read at click time, so it must hold the set this row currently shows.
     */
    MusicSet musicSet;
    View splitView;
    TextView titleView;
    TextView artistView;

    public PlaylistItemHolder(PlaylistFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        // The constructor registers this listener only on the row itself.
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
        // The menu icon has a day and a night version, picked by the skin's isLightTheme.
        this.menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // Not every row layout has a divider, so it is colored only when found.
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }
        this.titleView.setTextColor(fragment.skin.getTextColor());
        this.artistView.setTextColor(fragment.skin.getSecondTextColor());
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuView) {
            // Uses the fragment's fragment manager, so the menu is shown from the playlist screen.
            MusicMenuFragment.newInstance(this.musicSet).show(this.fragment.getFragmentManager(), null);
            return;
        }
        ((MainActivity) this.fragment.activity).showFragment(MusicListFragment.newInstance(this.musicSet));
    }

    @Override
    public final void onItemSelected() {
        // A fixed tint that ignores the skin, shown while the row is being dragged.
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }
}

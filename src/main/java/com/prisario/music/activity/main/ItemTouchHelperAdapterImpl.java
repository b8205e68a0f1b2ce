/*
 * Forwards a row drag in MusicListFragment's recycler view to the MusicListAdapter behind it, with
 * positions passed unchanged.
 */
package com.prisario.music.activity.main;

import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Hands drags of MusicListFragment's rows to the list's MusicListAdapter. */
final class ItemTouchHelperAdapterImpl implements ItemMoveListener {
    private final MusicListFragment fragment;

    ItemTouchHelperAdapterImpl(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        // The list is looked up on every move, and getView() must be non-null, so this only works
        // while the fragment's view exists.
        MusicRecyclerView list = (MusicRecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        ((MusicListAdapter) list.getBaseAdapter()).onItemMove(from, to);
    }
}

package com.prisario.music.activity.main;

import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Hands drags of MainFragment's set rows to its adapter, which shifts them past the header. */
final class SortCallback implements ItemMoveListener {
    private final MainFragment fragment;

    SortCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        MusicRecyclerView list = (MusicRecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        ((SongListAdapter) list.getBaseAdapter()).onItemMove(from, to);
    }
}

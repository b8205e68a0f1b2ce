package com.prisario.music.activity.main;

import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Hands drags of the playlist screen's set rows to its AlbumAdapter, past the header row. */
final class PlaylistDragListener implements ItemMoveListener {
    private final PlaylistFragment fragment;

    PlaylistDragListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        MusicRecyclerView list = (MusicRecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        ((AlbumAdapter) list.getBaseAdapter()).onItemMove(from - 1, to - 1);
    }
}

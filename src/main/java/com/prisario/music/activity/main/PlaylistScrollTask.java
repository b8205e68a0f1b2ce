package com.prisario.music.activity.main;

import com.prisario.music.model.data.MusicSetManager;

/** Shows the recent-play count again once the new song's play record is stored. */
final class PlaylistScrollTask implements Runnable {
    private final PlaylistFragment fragment;

    PlaylistScrollTask(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recentPlayArtist.setText(MusicSetManager.getInstance().getMusicCount(-2) + fragment.suffix);
    }
}

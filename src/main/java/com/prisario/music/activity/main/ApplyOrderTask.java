package com.prisario.music.activity.main;

import com.prisario.music.model.data.MusicSetManager;

import java.util.List;

/** Stores the new song order of the set a MusicListAdapter shows. */
final class ApplyOrderTask implements Runnable {
    private final MusicListAdapter adapter;
    private final List musics;

    ApplyOrderTask(MusicListAdapter adapter, List musics) {
        this.adapter = adapter;
        this.musics = musics;
    }

    @Override
    public void run() {
        MusicSetManager.getInstance().saveMusicOrder(adapter.fragment.musicSet, musics);
    }
}

package com.prisario.music.activity.main;

import com.prisario.music.model.data.MusicSetManager;

import java.util.List;

/** Stores the order of the user's sets after a drag on the playlist screen. */
final class ItemSwapTask implements Runnable {
    private final List sets;

    ItemSwapTask(AlbumAdapter adapter, List sets) {
        this.sets = sets;
    }

    @Override
    public void run() {
        MusicSetManager.getInstance().saveSetOrder(sets);
    }
}

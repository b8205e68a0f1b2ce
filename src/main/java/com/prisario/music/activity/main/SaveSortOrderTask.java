package com.prisario.music.activity.main;

import com.prisario.music.model.data.MusicSetManager;

import java.util.List;

/** Stores the renumbered sort of the sets after a drag on the home screen. */
final class SaveSortOrderTask implements Runnable {
    private final List sets;

    SaveSortOrderTask(SongListAdapter adapter, List sets) {
        this.sets = sets;
    }

    @Override
    public void run() {
        MusicSetManager.getInstance().saveSetOrder(sets);
    }
}

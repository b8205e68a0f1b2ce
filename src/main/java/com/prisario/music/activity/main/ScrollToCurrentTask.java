/*
 * Scrolls MusicListFragment's list to the row of the song now playing, finding it by its index in
 * the fragment's set as MusicSetManager lists it.
 */
package com.prisario.music.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Scrolls the recent-play list to the current song. */
final class ScrollToCurrentTask implements Runnable {
    private final MusicListFragment fragment;

    ScrollToCurrentTask(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        int index = MusicSetManager.getInstance().getMusicList(fragment.musicSet)
                .indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic());
        // Does nothing when the fragment has no view or the current song is not in the set, where
        // indexOf gives -1.
        if (root != null && index >= 0) {
            ((RecyclerView) root.findViewById(R.id.recyclerview)).scrollToPosition(index);
        }
    }
}

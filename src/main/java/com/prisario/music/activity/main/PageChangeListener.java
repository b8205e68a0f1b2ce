/*
 * Starts the song of the page the play screen's pager settles on through the player service, using
 * its index in the play queue's own list, and does nothing if that song is already the current
 * one.
 */
package com.prisario.music.activity.main;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/** Plays the song of the page the pager settles on, unless it is already the current song. */
final class PageChangeListener implements RecyclerViewPager.OnPageChangedListener {
    private final PlayContentFragment fragment;

    PageChangeListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        Music music = (Music) fragment.musicList.get(newPosition);
        PlayerController queue = MyApplication.instance.getPlayQueue();
        // The pager's list and the queue's list may order songs differently, so the index comes
        // from the queue, not from newPosition.
        if (!music.equals(queue.getCurrentMusic())) {
            MusicPlayService.playIndex(fragment.activity, queue.getMusicList().indexOf(music));
        }
    }
}

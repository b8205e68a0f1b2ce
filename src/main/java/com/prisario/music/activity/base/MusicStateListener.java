/*
 * Callbacks that MyApplication sends on the main thread for player, queue, playlist, skin and mode
 * changes, plus a general refresh.
 */
package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/** Hears the player's events that MyApplication fans out. */
public interface MusicStateListener {
    void onMusicChanged(Music music);

    void onPositionChanged(int position);

    void onPlayStateChanged(boolean playing);

    void onQueueChanged();

    void onPlaylistChanged();

    void onThemeChanged();

    void onModeChanged();

    void onRefresh();
}

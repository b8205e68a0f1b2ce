package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * Removes one song from the play queue when its row's remove button is clicked.
 */
final class QueueItemRemoveListener implements View.OnClickListener {
    private final QueueAdapter adapter;
    private final Music music;

    QueueItemRemoveListener(QueueAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View view) {
        MusicPlayService.removeMusic(adapter.dialog.activity, music);
    }
}

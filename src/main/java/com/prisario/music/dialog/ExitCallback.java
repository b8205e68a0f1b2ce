package com.prisario.music.dialog;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MusicPlayService;

/**
 * Exit chosen from a list's overflow popup: stops playback and closes the popup's activity.
 */
final class ExitCallback implements ExitDialog.ExitListener {
    private final AlbumMorePopup popup;

    ExitCallback(AlbumMorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onExit() {
        if (MyApplication.instance.getPlayer().isPlaying()) {
            MusicPlayService.doAction(popup.activity, "music_action_play_pause");
        }
        popup.activity.finish();
    }
}

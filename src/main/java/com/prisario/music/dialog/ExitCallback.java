package com.prisario.music.dialog;

import android.content.Intent;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * Exit chosen from a list's overflow popup: stops playback and the desktop lyrics and closes the
 * popup's activity.
 */
final class ExitCallback implements ExitDialog.ExitListener {
    private final AlbumMorePopup popup;

    ExitCallback(AlbumMorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onExit() {
        MusicPlayService.stop(popup.activity);
        popup.activity.stopService(new Intent(popup.activity, DeskLrcService.class));
        popup.activity.finish();
    }
}

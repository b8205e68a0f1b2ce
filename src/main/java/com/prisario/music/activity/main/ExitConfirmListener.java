package com.prisario.music.activity.main;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.service.MusicPlayService;

/** The confirmed exit from the side menu: stops playback and closes the app. */
final class ExitConfirmListener implements ExitDialog.ExitListener {
    private final MoreFragment fragment;

    ExitConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        MusicPlayService.stop(fragment.activity);
        fragment.activity.finish();
    }
}

package com.prisario.music.activity.main;

import android.content.Intent;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/** The confirmed exit from the side menu: stops playback and the desktop lyrics and closes the app. */
final class ExitConfirmListener implements ExitDialog.ExitListener {
    private final MoreFragment fragment;

    ExitConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        MusicPlayService.stop(fragment.activity);
        fragment.activity.stopService(new Intent(fragment.activity, DeskLrcService.class));
        fragment.activity.finish();
    }
}

package com.prisario.music.dialog;

import android.view.View;

/**
 * The song menu's detail button: closes the menu and shows the song's details.
 */
final class MusicMenuDetailClickListener implements View.OnClickListener {
    private final MusicMenuDialog dialog;

    MusicMenuDetailClickListener(MusicMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        TrackDetailDialog.newInstance(dialog.music).show(dialog.getActivityFragmentManager(), null);
    }
}

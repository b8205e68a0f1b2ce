/*
 * Stores the songs picked in AddToListFragment into its playlist on this thread, then posts back
 * to the UI thread to close the fragment, refresh the player's data and dismiss the loading
 * dialog.
 */
package com.prisario.music.activity.main;

import android.app.Activity;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.progress.LoadingDialog;

/** Adds the selected songs to the set off the main thread, then closes the screen. */
final class AddToListTask extends Thread {
    private final AddToListFragment fragment;

    AddToListTask(AddToListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Activity activity = fragment.activity;
        MusicSetManager.getInstance().addMusicsToSet(fragment.selectedSongs, fragment.playlist);
        // The UI steps are posted only after addMusicsToSet returns, so the screen closes and data
        // refreshes once the songs are stored.
        activity.runOnUiThread(() -> {
            ((MainActivity) activity).closeFragment();
            MusicPlayService.refreshData(activity);
            LoadingDialog.dismiss();
        });
    }
}

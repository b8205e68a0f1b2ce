package com.prisario.music.dialog;

import android.app.Activity;

import com.style.musicpro.playerfree.musicup.musicstar.R;

/**
 * Sorts the album list by album name or by artist.
 */
public final class SortByNameMenu extends ChoiceMenu {

    public SortByNameMenu(Activity activity) {
        super(activity, -5, R.string.sort_by_name, R.string.sort_by_artist);
    }
}

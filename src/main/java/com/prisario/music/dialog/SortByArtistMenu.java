package com.prisario.music.dialog;

import android.app.Activity;

import com.style.musicpro.playerfree.musicup.musicstar.R;

/**
 * Sorts the artist list by name or by song count.
 */
public final class SortByArtistMenu extends ChoiceMenu {

    public SortByArtistMenu(Activity activity) {
        super(activity, -4, R.string.sort_by_name, R.string.sort_by_count);
    }
}

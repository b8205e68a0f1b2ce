package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.entity.MusicSet;

/**
 * Overflow popup of a song list: AlbumMorePopup's entries for the list's set.
 */
public final class MusicPopupMenu extends AlbumMorePopup {

    public MusicPopupMenu(Activity activity, MusicSet set) {
        super(activity, set.getId());
    }
}

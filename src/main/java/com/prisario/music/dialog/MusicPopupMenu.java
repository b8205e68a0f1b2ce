package com.prisario.music.dialog;

import android.app.Activity;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/**
 * Overflow popup of a song list: AlbumMorePopup's entries that act on a song list (equalizer,
 * settings, exit); View as and Sort by belong to the set lists.
 */
public final class MusicPopupMenu extends AlbumMorePopup {

    public MusicPopupMenu(Activity activity, MusicSet set) {
        super(activity, set.getId());
    }

    @Override
    protected View createContentView(Activity activity) {
        View view = super.createContentView(activity);
        view.findViewById(R.id.more_view_as).setVisibility(View.GONE);
        view.findViewById(R.id.more_sort_by).setVisibility(View.GONE);
        return view;
    }
}

/*
 * Creates MusicSet objects for the fixed set ids with names from string resources, and maps an id
 * back to its title resource.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Builds the fixed sets with their shown names. */
public final class MusicSetFactory {
    /**
     * Id -1 is the all-music set, and createDefault returns the same set.
     */
    public static MusicSet createLocalSet(Context context) {
        return new MusicSet(-1, context.getString(R.string.set_all_music));
    }

    public static MusicSet createDefault(Context context) {
        return createLocalSet(context);
    }

    public static MusicSet getRecentPlaySet(Context context) {
        return new MusicSet(-2, context.getString(R.string.set_recent_play));
    }

    public static MusicSet getRecentAddSet(Context context) {
        return new MusicSet(-3, context.getString(R.string.set_recent_add));
    }

    /**
     * The favourite set uses id 1, the id that MusicPlayService adds to and removes from.
     */
    public static MusicSet getFavouriteSet(Context context) {
        return new MusicSet(1, context.getString(R.string.set_favourite));
    }

    public static int getTitle(int setId) {
        switch (setId) {
            case -2:
                return R.string.set_recent_play;
            case -3:
                return R.string.set_recent_add;
            case -4:
                return R.string.set_artist;
            case -5:
                return R.string.album;
            case -6:
                return R.string.set_folder;
            case -8:
                return R.string.set_genre;
            case 1:
                return R.string.set_favourite;
            // Any other id, including -1 and unknown ones such as -7, falls back to the all-music
            // title.
            default:
                return R.string.set_all_music;
        }
    }
}

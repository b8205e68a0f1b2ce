/*
 * Offers two layouts for one set list, list or grid, and applies the one chosen. The current
 * choice comes from the stored list mode for setId. Choosing stores the new mode and updates each
 * open song list fragment whose setId argument matches.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.activity.main.SongListFragment;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/**
 * Shows a set list as a list or as a grid.
 */
public final class ViewAsMenu extends ChoiceMenu {

    public ViewAsMenu(Activity activity, int setId) {
        super(activity, setId, R.string.view_as_list, R.string.view_as_grid);
    }

    @Override
    protected int getChoice() {
        // Any stored mode other than 0 shows as the grid choice.
        return AppSettings.getInstance().getListMode(setId) == 0 ? 0 : 1;
    }

    @Override
    protected void onChoose(int choice) {
        AppSettings.getInstance().setListMode(setId, choice);
        // Requires the activity to be a FragmentActivity for the cast. Fragments showing other
        // sets keep their columns.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongListFragment && fragment.getArguments().getInt("setId") == setId) {
                ((SongListFragment) fragment).setColumns(choice);
            }
        }
    }
}

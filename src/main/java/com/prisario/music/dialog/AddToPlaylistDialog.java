/*
 * Adds either one song or a whole set to a chosen set, or hands off to PlaylistEditDialog to
 * create a new one. The factories store the given item in the arguments, and onCreateView reads it
 * back and lists a create row above the sets MusicSetManager returns. onItemClick maps the tapped
 * row to a set, stores the addition, shows the outcome and refreshes the player's data.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lb.library.ToastUtil;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;

/**
 * Adds a song or a whole set to favourites, one of the user's sets or a new set.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Each factory passes one of music and set and null for the other. onItemClick adds music when
     * it is non-null and musicSet otherwise.
     */
    private Music music;
    private MusicSet musicSet;
    private ArrayList sets;

    public static AddToPlaylistDialog newInstance(Music music) {
        return create(music, null);
    }

    public static AddToPlaylistDialog newInstance(MusicSet set) {
        return create(null, set);
    }

    private static AddToPlaylistDialog create(Music music, MusicSet set) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        musicSet = (MusicSet) getArguments().getSerializable("set");
        View view = inflater.inflate(R.layout.dialog_add_to_playlist, null);
        // This list is loaded once per view creation. onItemClick uses the same list, so row
        // positions and sets stay aligned.
        sets = MusicSetManager.getInstance().getMusicSets(true);
        // Row 0 creates a new set; row i + 1 is sets[i].
        ArrayList names = new ArrayList();
        names.add(getString(R.string.add_new_playlist));
        for (Object set : sets) {
            names.add(((MusicSet) set).getName());
        }
        ListView listView = (ListView) view.findViewById(R.id.add_to_list);
        listView.setAdapter(new ArrayAdapter(activity, R.layout.dialog_list_item, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            // The song and set are passed on to PlaylistEditDialog, and this dialog closes so that
            // only the edit dialog stays on screen.
            PlaylistEditDialog.newInstance(musicSet, music, 3).show(getActivityFragmentManager(), null);
            dismiss();
            return;
        }
        MusicSet target = (MusicSet) sets.get(position - 1);
        MusicSetManager manager = MusicSetManager.getInstance();
        // A song is added by ids, while a set is added as whole objects. The boolean result
        // chooses the toast and whether the player is told.
        boolean added = music != null ? manager.addMusicToSet(music.getId(), target.getId())
                : manager.addSetToSet(musicSet, target);
        ToastUtil.show(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
        // As when a song leaves favourites: the playing song's favourite state follows the change.
        if (added && target.getId() == 1 && music != null
                && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            // This runs only when a single song is added to the set with id 1 and is the current
            // song. Adding a whole set there does not trigger it.
            MusicPlayService.doActionWithMusic(activity, "opraton_action_update_music", null);
        }
        // The refresh runs whether or not anything was added.
        MusicPlayService.refreshData(activity);
        dismiss();
    }
}

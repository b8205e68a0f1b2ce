/*
 * Shows a confirmation dialog whose message and OK action depend on a type kept in its arguments:
 * one song, a playlist, every song of a set, or the play queue. The static factories put the type,
 * song and set into the argument bundle. onCreateView reads them back into fields before any click
 * can arrive, and onClick acts on those fields. Removing a song deletes its file, its rows in the
 * app database, its place in the play service and its media store row. Each confirmed action ends
 * with a data refresh in the play service.
 */
package com.prisario.music.dialog;

import android.content.ContentUris;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;

/**
 * Asks, then deletes a song's file, a user's set or every song file of a set, or clears the queue.
 */
public final class RemoveTrackDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Codes stored under "type". newInstance(int) takes a code as given, so any value outside 0 to
     * 2 takes the queue branch in both onCreateView and onClick.
     */
    private static final int TYPE_MUSIC = 0;
    private static final int TYPE_LIST = 1;
    private static final int TYPE_TRACKS = 2;
    private static final int TYPE_QUEUE = 3;

    /**
     * All three are set from the arguments in onCreateView, and onClick relies on that having run.
     */
    private int type;
    private Music music;
    private MusicSet musicSet;

    public static RemoveTrackDialog newInstance(Music music) {
        return create(TYPE_MUSIC, music, null);
    }

    /**
     * Type 3 clears the play queue.
     */
    public static RemoveTrackDialog newInstance(int type) {
        // Stores neither a song nor a set, so the caller must pass a type that needs neither.
        return create(type, null, null);
    }

    public static RemoveTrackDialog newDeleteListInstance(MusicSet set) {
        return create(TYPE_LIST, null, set);
    }

    public static RemoveTrackDialog newDeleteTracksInstance(MusicSet set) {
        return create(TYPE_TRACKS, null, set);
    }

    /**
     * The values go into fragment arguments rather than fields so they survive the fragment being
     * recreated. Entries a type does not use are stored as null.
     */
    private static RemoveTrackDialog create(int type, Music music, MusicSet set) {
        RemoveTrackDialog dialog = new RemoveTrackDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read back here on every view creation, including after recreation.
        type = getArguments().getInt("type");
        music = (Music) getArguments().getSerializable("music");
        musicSet = (MusicSet) getArguments().getSerializable("set");
        View view = inflater.inflate(R.layout.dialog_remove_track, null);
        TextView messageView = (TextView) view.findViewById(R.id.remove_message);
        if (type == TYPE_MUSIC) {
            messageView.setText(getString(R.string.remove_track_message, music.getTitle()));
        } else if (type == TYPE_LIST) {
            messageView.setText(getString(R.string.delete_list_message, musicSet.getName()));
        } else if (type == TYPE_TRACKS) {
            // A folder set's name is its path; only the last segment is shown.
            String name = musicSet.getId() == -6 ? new File(musicSet.getName()).getName() : musicSet.getName();
            messageView.setText(getString(R.string.delete_tracks_message, name));
        } else {
            messageView.setText(R.string.clear_queue_message);
        }
        // Both buttons share onClick, which tells them apart by id. Cancel only reaches dismiss.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_button_ok) {
            if (type == TYPE_MUSIC) {
                deleteMusic(music);
            } else if (type == TYPE_LIST) {
                // Only the playlist's own rows go. The songs' files and their media store rows
                // stay.
                MusicSetManager.getInstance().deleteSet(musicSet);
            } else if (type == TYPE_TRACKS) {
                // getMusicList returns a new list, built before the loop starts, so deleting each
                // song's rows does not disturb the iteration.
                for (Object item : MusicSetManager.getInstance().getMusicList(musicSet)) {
                    deleteMusic((Music) item);
                }
            } else {
                MusicPlayService.clearQueue(activity);
            }
            // Runs only after a confirmed action, once per click, even when many songs were
            // deleted.
            MusicPlayService.refreshData(activity);
        }
        // Reached for both buttons.
        dismiss();
    }

    /**
     * The file is deleted first and its result is ignored, so the database, queue and media store
     * rows are removed even when the file was already gone. The song id is the media store _id
     * copied by the scan, which is why it can address the media store row directly.
     */
    private void deleteMusic(Music item) {
        new File(item.getPath()).delete();
        MusicSetManager.getInstance().deleteMusic(item);
        MusicPlayService.removeMusic(activity, item);
        activity.getContentResolver().delete(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
    }
}

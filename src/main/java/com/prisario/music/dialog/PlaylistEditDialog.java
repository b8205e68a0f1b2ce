/*
 * Asks for a playlist name and then either renames an existing set or creates a new one, depending
 * on the target argument. Target 1 renames the given set in the database. Any other target creates
 * a new set: 2 fills it with the whole play queue, and 3 adds one track, another set or a list of
 * tracks. A valid save refreshes the service's data and dismisses the dialog. Empty or existing
 * names leave it open and show a toast.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

/**
 * 新建或重命名列表对话框
 */
public final class PlaylistEditDialog extends BaseDialogFragment implements View.OnClickListener {
    private MusicSet playlist;
    private Music music;
    private ArrayList musics;
    private EditText nameEdit;
    /**
     * Mode selector: 1 renames, 2 saves the queue and 3 adds items to a new set. It defaults to 0
     * when absent, which only creates an empty set.
     */
    private int target;

    public static PlaylistEditDialog newInstance(MusicSet playlist, Music music, int type) {
        PlaylistEditDialog dialog = new PlaylistEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", playlist);
        bundle.putSerializable("music", music);
        bundle.putInt("target", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (null != getArguments()) {
            playlist = (MusicSet) getArguments().getSerializable("set");
            music = (Music) getArguments().getSerializable("music");
            musics = (ArrayList) getArguments().getSerializable("musics");
            target = getArguments().getInt("target", 0);
        }
        View rootView = inflater.inflate(com.style.musicpro.playerfree.musicup.musicstar.R.layout.dialog_playlist_edit, null);
        rootView.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.dialog_button_ok).setOnClickListener(this);
        rootView.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) rootView.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.new_playlist_edittext);
        // When renaming, the current name is prefilled with the cursor at its end; for a name
        // "Road" the selection is 4.
        if (1 == target) {
            ((TextView) rootView.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.new_playlist_title))
                    .setText(com.style.musicpro.playerfree.musicup.musicstar.R.string.list_rename);
            nameEdit.setText(playlist.getName());
            nameEdit.setSelection(playlist.getName().length());
        }

        return rootView;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case com.style.musicpro.playerfree.musicup.musicstar.R.id.dialog_button_ok:
                // Trimmed first, so input of only spaces counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.show(activity, com.style.musicpro.playerfree.musicup.musicstar.R.string.equize_edit_input_error);
                } else if (MusicSetManager.getInstance().isNameExists(name)) {
                    ToastUtil.show(activity, com.style.musicpro.playerfree.musicup.musicstar.R.string.name_exist);
                } else {
                    if (1 == target) {
                        MusicSetManager manager = MusicSetManager.getInstance();
                        try {
                            SQLiteDatabase database = manager.getDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", name);
                            // Renames the playlist row by _id and then the album_picture row by
                            // s_id. values is cleared in between so the second update writes only
                            // s_name.
                            database.update("playlist", values, "_id = ?", new String[]{String.valueOf(playlist.getId())});
                            values.clear();
                            values.put("s_name", name);
                            database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(playlist.getId())});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether or not either update threw; exceptions are printed and
                            // otherwise swallowed.
                            manager.closeDatabase(null);
                        }
                        // Updates this dialog's own MusicSet object after the database work.
                        playlist.setName(name);
                    } else {
                        MusicSet set = MusicSetManager.getInstance().createSet(name);
                        if (2 == target) {
                            // Copies every track currently in the play queue into the newly
                            // created set.
                            MusicSetManager.getInstance().addMusicsToSetId(MyApplication.instance.getPlayQueue().getMusicList(), set.getId());
                            ToastUtil.show(activity, com.style.musicpro.playerfree.musicup.musicstar.R.string.equize_save_success);
                        } else if (3 == target) {
                            boolean res = false;
                            // Only the first non-null source is used, in the order track, set,
                            // track list. If all are null, res stays false and the "already
                            // contains" toast is shown.
                            if (music != null) {
                                res = MusicSetManager.getInstance().addMusicToSet(music.getId(), set.getId());
                            } else if (playlist != null) {
                                res = MusicSetManager.getInstance().addSetToSet(playlist, set);
                            } else if (musics != null) {
                                res = MusicSetManager.getInstance().addMusicsToSet(musics, set);
                            }
                            ToastUtil.show(activity, res ? com.style.musicpro.playerfree.musicup.musicstar.R.string.set_fav_tips
                                    : com.style.musicpro.playerfree.musicup.musicstar.R.string.list_contains_music);
                            // When hosted by ActivityEdit, its onSongsAdded() is called after the add.
                            if (activity instanceof ActivityEdit) {
                                ((ActivityEdit) activity).onSongsAdded();
                            }
                        }
                    }
                    // Reached by all three save paths (rename, save queue, add), and not by the
                    // two validation failures.
                    MusicPlayService.refreshData(activity);
                    dismiss();
                }
                break;
            case com.style.musicpro.playerfree.musicup.musicstar.R.id.dialog_button_cancel:
                dismiss();
                break;
        }
    }
}

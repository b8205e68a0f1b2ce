/*
 * A bottom sheet of actions for one track, opened with that track and the set it was listed in.
 * onCreateView reads both from the arguments, builds the menu items (the last one depends on the
 * set's id) and shows them through MusicMenuAdapter in a three-column grid. onItemClick closes the
 * sheet, then routes on the tapped view's id, which the adapter sets to the item's title resource.
 * The action goes to MusicPlayService, to MusicSetManager or to another dialog.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.ArtworkParams;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 歌曲菜单
 *
 */
public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    Music music;
    private MusicSet playlist;

    /**
     * Both objects travel as Serializable extras, so they are restored from the arguments when the
     * fragment is recreated.
     */
    public static MusicMenuDialog newInstance(Music music, MusicSet set) {
        MusicMenuDialog dialog = new MusicMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected final boolean isBottomDialog() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments, music and playlist stay null, yet both are dereferenced further down.
        if (null != getArguments()) {
            music = (Music) getArguments().getSerializable("music");
            playlist = (MusicSet) getArguments().getSerializable("set");
        }

        View view = inflater.inflate(com.style.musicpro.playerfree.musicup.musicstar.R.layout.dialog_music_menu, null);
        GridView gridView = (GridView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.music_menu_grid);
        ArrayList itemList = new ArrayList();
        itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.operation_enqueue,
                com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_enqueue));
        itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.add_to,
                com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_add));
        itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_ringtone,
                com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_ringtone));
        itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_manage_artwork,
                com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_artwork));
        itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_share_music,
                com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_share));
        // An id of -2 or any positive id gets a "remove from list" entry. Other ids, such as 0 or
        // -1, get "delete file", which leads to RemoveTrackDialog for the track.
        if (playlist.getId() == -2 || playlist.getId() > 0) {
            itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_remove,
                    com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_remove));
        } else {
            itemList.add(new MenuItem(com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_delete_file,
                    com.style.musicpro.playerfree.musicup.musicstar.R.drawable.ic_menu_remove));
        }
        MusicMenuAdapter musicMenuAdapter = new MusicMenuAdapter(this, inflater, itemList);
        // There are five fixed items plus one conditional item, so six entries fill two rows of
        // three.
        gridView.setNumColumns(3);
        gridView.setAdapter(musicMenuAdapter);
        gridView.setOnItemClickListener(this);
        TextView titleView = (TextView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.music_menu_title);
        titleView.setText(music.getTitle());
        view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.music_menu_detail)
                .setOnClickListener(new MusicMenuDetailClickListener(this));
        setDialogHeight(-2);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The sheet is dismissed before the chosen action runs. Follow-up dialogs are therefore
        // shown through getActivityFragmentManager instead of this fragment's child manager.
        dismiss();
        switch (view.getId()) {
            case com.style.musicpro.playerfree.musicup.musicstar.R.string.operation_enqueue:
                MusicPlayService.enqueue(activity, music);
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.add_to:
                AddToPlaylistDialog.newInstance(music).show(getActivityFragmentManager(), null);
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_ringtone:
                // setRingtone reports success as a boolean, which picks between the success and
                // failure toasts.
                boolean res = RingtoneUtil.setRingtone(activity, music.getId());
                ToastUtil.show(activity, res ? com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_ringtone_success
                        : com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_ringtone_failed);
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_manage_artwork:
                // The artwork dialog is keyed by the track id and gets the album and artist for
                // lookup.
                ArtworkParams params = new ArtworkParams(0, music.getId(), "");
                params.album = music.getAlbum();
                params.artist = music.getArtist();
                ArtworkDialog.newInstance(params).show(getActivityFragmentManager(), null);
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_share_music:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
                intent.setType("audio/*");
                startActivity(Intent.createChooser(intent,
                        getString(com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_share_music)));
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_delete_file:
                RemoveTrackDialog.newInstance(music).show(getActivityFragmentManager(), null);
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_remove:
                // For set id -2 the track's play record is reset instead of removing a membership
                // row. Positive ids delete the track from that set.
                if (playlist.getId() == -2) {
                    MusicSetManager.getInstance().resetPlayRecord(music.getId(), 0L, -1);
                } else if (playlist.getId() > 0) {
                    MusicSetManager.getInstance().removeFromSet(music.getId(), playlist.getId());
                    // In set 1, if the removed track is the one currently playing, the service is
                    // also sent an update action with a null music argument.
                    if (playlist.getId() == 1) {
                        if (music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
                            MusicPlayService.doActionWithMusic(activity, "opraton_action_update_music", null);
                        }
                    }
                }
                // Runs after either remove branch, so every screen backed by the service reloads
                // its data.
                MusicPlayService.refreshData(activity);
                break;

            case com.style.musicpro.playerfree.musicup.musicstar.R.string.dlg_song_detail:
                TrackDetailDialog.newInstance(music).show(getActivityFragmentManager(), null);
                break;
        }
    }
}

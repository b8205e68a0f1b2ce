/*
 * Shows the player's current queue as a bottom dialog, highlighting the playing track and letting
 * the user play a row, remove tracks or switch the play mode. onCreateView reads the queue, the
 * current track and the play mode from the shared PlayerController, and wires up a QueueAdapter
 * that reads this dialog's queue and music fields directly. It then registers the dialog as a
 * MusicStateListener, so track, queue and mode callbacks refresh the list, scroll position and
 * title. onDestroyView unregisters it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

/**
 * 当前播放列表
 */
public final class CurrentQueueDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicStateListener {
    /**
     * Read directly by QueueAdapter on every call, and replaced with a fresh reference in
     * onQueueChanged.
     */
    ArrayList queue;
    PlayerController queueModel;
    private QueueAdapter adapter;
    /**
     * The playing track; QueueAdapter compares each row against it with equals() to choose the
     * highlight colour.
     */
    Music music;
    private ListView listView;
    private TextView titleView;
    private ImageView modeView;
    /**
     * Play mode name set by onModeChanged; updateTitle may append a track count to it.
     */
    private String title;

    public static CurrentQueueDialog newInstance() {
        return new CurrentQueueDialog();
    }

    /**
     * Looks up the playing track with indexOf, which relies on Music.equals. A missing track gives
     * -1 and is ignored. Index 0 is also not selected, so only later rows cause a scroll.
     */
    private void scrollToCurrent() {
        if (music != null && queue != null) {
            int position = queue.indexOf(music);
            if (position > 0) {
                listView.setSelection(position);
            }
        }
    }

    /**
     * For any mode type other than 0, the queue size is formatted into the music_queue string
     * after the mode name. Type 0 shows the bare name. This reads adapter.getCount(), so the
     * adapter must exist before the first call.
     */
    private void updateTitle() {
        if (queueModel.getPlayMode().getType() != 0) {
            titleView.setText(title + " " + getString(com.style.musicpro.playerfree.musicup.musicstar.R.string.music_queue, adapter.getCount()));
        } else {
            titleView.setText(title);
        }
    }

    @Override
    protected final boolean isBottomDialog() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.style.musicpro.playerfree.musicup.musicstar.R.layout.dialog_current_queue, null);
        listView = (ListView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_listview);
        titleView = (TextView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_title);
        modeView = (ImageView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_mode);
        // Shared player state from the application singleton, so this dialog and the service see
        // the same queue.
        queueModel = MyApplication.instance.getPlayQueue();
        queue = queueModel.getMusicList();
        music = queueModel.getCurrentMusic();
        adapter = new QueueAdapter(this);
        listView.setAdapter(adapter);
        // Sets the mode icon and title. It must run after queueModel and adapter are assigned,
        // because updateTitle reads both.
        onModeChanged();
        view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_close).setOnClickListener(this);
        view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_delete).setOnClickListener(this);
        modeView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        scrollToCurrent();
        // Registered last, once every view is ready for callbacks; removed again in
        // onDestroyView().
        MyApplication.instance.listeners.add(this);
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // Only the highlight moves here: the rows are redrawn, but the list is not scrolled.
        this.music = music;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPositionChanged(int i) {
    }

    @Override
    public final void onPlayStateChanged(boolean flag) {
    }

    @Override
    public final void onQueueChanged() {
        // The list is re-read in case the model now returns a different list object. Notifying
        // first lets the ListView know the new row count before scrollToCurrent selects a row, and
        // updateTitle runs last so the count it shows is current.
        queue = queueModel.getMusicList();
        adapter.notifyDataSetChanged();
        scrollToCurrent();
        updateTitle();
    }

    @Override
    public final void onPlaylistChanged() {
    }

    @Override
    public final void onThemeChanged() {
    }

    @Override
    public final void onDestroyView() {
        // Unregistering before the view is torn down stops later callbacks from touching released
        // views.
        MyApplication.instance.listeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public final void onModeChanged() {
        modeView.setImageResource(queueModel.getPlayMode().getIconRes());
        title = activity.getString(queueModel.getPlayMode().getNameId());
        updateTitle();
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_mode:
                // Only a request goes to the service; the icon and title change when the
                // onModeChanged callback arrives.
                MusicPlayService.doAction(activity, "opraton_action_change_mode");
                break;
            case com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_delete:
                // The child fragment manager ties the remove dialog to this dialog rather than to
                // the activity.
                RemoveTrackDialog.newInstance(3).show(getChildFragmentManager(), null);
                break;
            case com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_close:
                dismiss();
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row position is passed as the queue index, which holds because rows map one to one
        // onto queue entries.
        MusicPlayService.playIndex(activity, position);
    }
}

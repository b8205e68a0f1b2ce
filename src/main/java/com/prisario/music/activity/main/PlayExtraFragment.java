/*
 * Builds the play-queue screen: back, save-as-playlist and clear buttons, a "now playing
 * (n/total)" label, and the queue list fed by PlayExtraAdapter, with an empty layout the recycler
 * shows when the list has no rows. Rows can only be dragged through itemTouchHelper.startDrag,
 * which PlayExtraItemHolder calls when its album image is pressed. The adapter and holders read
 * skin, nowPlaying, nowPlayingView and itemTouchHelper through these package-private fields.
 * refresh reloads the queue's list into the adapter; onMusicChanged redraws the rows when the
 * track changes; both rewrite the label.
 */
package com.prisario.music.activity.main;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.dialog.RemoveTrackDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class PlayExtraFragment extends BaseFragment implements View.OnClickListener {
    private View emptyLayout;
    String nowPlaying;
    TextView nowPlayingView;

    /**
     * Read once when the fragment is built; rows and the label use its theme and text colors from
     * then on.
     */
    SkinConfig skin = MyApplication.instance.skin.getPlaySkin();
    PlayExtraAdapter adapter;
    ItemTouchHelper itemTouchHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_play_extra, null);
        this.emptyLayout = view.findViewById(R.id.layout_list_empty);
        // Must be set before refresh runs at the end of this method, since the label text starts
        // with it.
        nowPlaying = activity.getString(R.string.now_playing);
        nowPlayingView = (TextView) view.findViewById(R.id.music_play_now_playing);
        view.findViewById(R.id.music_play_clear).setOnClickListener(this);
        view.findViewById(R.id.music_play_save).setOnClickListener(this);
        view.findViewById(R.id.music_play_back).setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(this.emptyLayout);
        applyEmptyViewSkin(this.emptyLayout, this.skin);
        this.adapter = new PlayExtraAdapter(this, inflater);
        Activity context = this.activity;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        DragCallback dragCallback = new DragCallback(this.adapter);
        // With long-press drag off, a drag starts only when a holder calls startDrag.
        dragCallback.disableLongPressDrag();
        this.itemTouchHelper = new ItemTouchHelper(dragCallback);
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
        View titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(titleLayout);
        // The title bar fades from the first color at the top to fully transparent at the bottom.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
        // Runs last because it needs both the adapter and nowPlayingView in place.
        refresh();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        if (music != null) {
            this.adapter.notifyDataSetChanged();
            int count = this.adapter.getTotalCount();
            // An empty queue shows "(0/0)"; otherwise the index is shown one-based, so index 2 of
            // 7 reads "(3/7)".
            nowPlayingView.setText(this.nowPlaying + "(" + (count == 0 ? 0 : 1 + MyApplication.instance.getPlayQueue().getCurrentIndex()) + "/" + count + ")");
        }
    }

    @Override
    public final void refresh() {
        this.adapter.setItems(MyApplication.instance.getPlayQueue().getMusicList());
        int count = this.adapter.getTotalCount();
        // Same label rule as onMusicChanged, applied after the list is replaced.
        nowPlayingView.setText(this.nowPlaying + "(" + (count == 0 ? 0 : 1 + MyApplication.instance.getPlayQueue().getCurrentIndex()) + "/" + count + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            case R.id.music_play_save:
                PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
                return;
            case R.id.music_play_clear:
                RemoveTrackDialog.newInstance(3).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}

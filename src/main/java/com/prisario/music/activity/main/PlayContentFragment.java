/*
 * Shows the now-playing screen's top title bar over a horizontally paged list, with one page per
 * song in the play queue. refresh copies the queue into musicList, either in the queue's play
 * order or in stored order, and moves the pager to the current song. MusicPagerAdapter and the
 * three page listeners are given this fragment, and musicList and pager are package-visible for
 * them. onMusicChanged updates the title and artist text and pages to the new song.
 * onPlayModeChanged rebuilds the list only when the mode switches between having a play order and
 * not.
 */
package com.prisario.music.activity.main;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.AppSettings;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayContentFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView artistView;
    /**
     * Final and reused: refresh clears and refills this same list instead of replacing it, so any
     * holder of the reference sees the new contents.
     */
    final ArrayList musicList = new ArrayList();
    /**
     * Records whether the last build used the queue's play order; onPlayModeChanged compares
     * against it to skip needless rebuilds.
     */
    private boolean playlistMode;
    RecyclerViewPager pager;
    private MusicPagerAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_play_content, null);
        this.titleView = (TextView) root.findViewById(R.id.music_play_title);
        this.artistView = (TextView) root.findViewById(R.id.music_play_artist);
        root.findViewById(R.id.music_play_back).setOnClickListener(this);
        root.findViewById(R.id.music_play_extra).setOnClickListener(this);
        View titleLayout = root.findViewById(R.id.main_title_layout);
        // The title bar gets a vertical gradient from the first color at the top to fully
        // transparent at the bottom.
        ViewUtil.setBackground(titleLayout,
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0}));
        ((BaseActivity) this.activity).setActionBarHeight(titleLayout);
        this.pager = (RecyclerViewPager) root.findViewById(R.id.recycler_viewpager);
        Activity activity = this.activity;
        LinearLayoutManager lm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        this.pager.setupScrollMode();
        this.pager.setupFlingMode();
        this.pager.setLayoutManager(lm);
        FragmentManager manager = getChildFragmentManager();
        this.adapter = new MusicPagerAdapter(this, manager);
        this.pager.setAdapter(this.adapter);
        this.pager.setupPageSize();
        this.pager.setLongClickable(true);
        this.pager.setupTouchMode();
        this.pager.addOnScrollListener(new PageScrollListener(this));
        this.pager.addOnLayoutChangeListener(new PageLayoutListener(this));
        this.pager.addOnPageChangedListener(new PageChangeListener(this));
        // Read before refresh so that the first build of musicList follows the current mode.
        this.playlistMode = MyApplication.instance.getPlayQueue().getPlayMode().hasPlayOrder();
        refresh();
        return root;
    }

    @Override
    public final void onMusicChanged(Music currentMusic) {
        this.titleView.setText(currentMusic.getTitle());
        this.artistView.setText(currentMusic.getArtist());
        if (this.musicList != null) {
            // indexOf gives -1 when the new song is not in musicList, for example before a refresh
            // has picked up a changed queue.
            this.pager.setCurrentPage(this.musicList.indexOf(currentMusic));
        }
    }

    @Override
    public final void refresh() {
        this.musicList.clear();
        ArrayList allMusics = MyApplication.instance.getPlayQueue().getMusicList();
        if (this.playlistMode) {
            // Rebuild the list in the queue's play order, skipping stale indexes
            Iterator it = MyApplication.instance.getPlayQueue().getPlayOrder().iterator();
            while (it.hasNext()) {
                Integer index = (Integer) it.next();
                // An index at or past the queue size, such as 5 in a 5-song queue, is dropped
                // instead of throwing, so musicList may be shorter than the play order.
                if (index.intValue() < allMusics.size()) {
                    this.musicList.add((Music) allMusics.get(index.intValue()));
                }
            }
        } else {
            // Without a play order, pages follow the queue as stored.
            this.musicList.addAll(allMusics);
        }
        // The adapter and pager are null until the view has been created.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.pager != null) {
            // Paged after the data change, so the index refers to the rebuilt list.
            this.pager.setCurrentPage(this.musicList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
        }
    }

    public final void toggleMode() {
        // Flips the full-screen lyrics setting, rebinds the pages, and then asks the activity to
        // update its content.
        AppSettings.getInstance().setLrcFullScreen(!AppSettings.getInstance().isLrcFullScreen());
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        ((MusicPlayActivity) this.activity).updateContent(false);
    }

    @Override
    public final void onPlayModeChanged() {
        boolean playlists = MyApplication.instance.getPlayQueue().getPlayMode().hasPlayOrder();
        // Rebuilds only when the mode crosses between ordered and unordered; switching between two
        // modes that both have a play order leaves the list as it is.
        if (this.playlistMode != playlists) {
            this.playlistMode = playlists;
            refresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            case R.id.music_play_extra:
                ((MusicPlayActivity) this.activity).showExtra();
                return;
            default:
                return;
        }
    }
}

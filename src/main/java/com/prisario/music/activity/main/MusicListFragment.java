/*
 * Shows the songs of one music set as a list screen with a title bar, an empty-state view and, for
 * sets with a positive id, drag reordering. The set comes from the fragment arguments, or from a
 * default set when none was passed. onCreateView builds the views and the adapter, then calls
 * refresh and applySkin. refresh goes through ActionBarHelper.load; loadData fetches the set's
 * songs from MusicSetManager, and onDataLoaded passes a loaded list to the adapter after deciding
 * whether this set is the one now playing. Later playback changes arrive through onMusicChanged
 * and skin changes through applySkin, both acting on the adapter built in onCreateView.
 */
package com.prisario.music.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicPopupMenu;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetFactory;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener {
    private MusicRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MusicListAdapter adapter;
    /**
     * Set in onCreateView from the arguments or, failing that, from MusicSetFactory.createDefault;
     * the holders read it to start playback and open menus.
     */
    MusicSet musicSet;
    /**
     * Read again in applySkin so a skin change is picked up; the adapter and holders take their
     * colors from this field.
     */
    SkinConfig skin = MyApplication.instance.skin;
    private View emptyLayout;
    private View titleLayout;
    /**
     * True when this set equals the application's current set; only then does the adapter
     * highlight the playing song.
     */
    boolean isPlayingSet;

    /**
     * The set travels as a Serializable argument under the key "set", which onCreateView reads
     * back, so it is kept when the system recreates the fragment from its arguments.
     */
    public static MusicListFragment newInstance(MusicSet musicSet) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("set", musicSet);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MusicSet musicSet;
        Bundle arguments = getArguments();
        if (arguments != null) {
            musicSet = (MusicSet) arguments.getSerializable("set");
        } else {
            musicSet = null;
        }
        this.musicSet = musicSet == null ? MusicSetFactory.createDefault(this.activity) : musicSet;
        View root = inflater.inflate(R.layout.fragment_music, null);
        this.emptyLayout = root.findViewById(R.id.layout_list_empty);
        // Sets with a positive id offer the add button and drag reordering
        if (this.musicSet.getId() > 0) {
            View emptyButton = this.emptyLayout.findViewById(R.id.empty_button);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(this);
        }
        this.recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
        // The recycler view takes the empty layout as its empty view, so the add button above is
        // the only action shown for an empty set.
        this.recyclerView.setEmptyView(this.emptyLayout);
        Activity activity = this.activity;
        this.layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MusicListAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        // Only sets with a positive id get an ItemTouchHelper, so in other sets no drag ever
        // reaches the adapter's onItemMove.
        if (this.musicSet.getId() > 0) {
            DragCallback dragCallback = new DragCallback(new ItemTouchHelperAdapterImpl(this));
            new android.support.v7.widget.helper.ItemTouchHelper(dragCallback).attachToRecyclerView(this.recyclerView);
        }
        this.titleLayout = root.findViewById(R.id.main_title_layout);
        // For set id -4, looking up main_title_layout inside titleLayout returns titleLayout
        // itself, so the whole title bar is hidden and its buttons get no listeners.
        if (this.musicSet.getId() == -4) {
            this.titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        } else {
            this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
            this.titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
            this.titleLayout.findViewById(R.id.music_more).setOnClickListener(this);
            TextView titleView = (TextView) this.titleLayout.findViewById(R.id.music_title);
            // For id -6 the set name is treated as a file path and only its last segment is shown;
            // for example, a name of /storage/Music/Rock shows Rock.
            if (this.musicSet.getId() == -6) {
                titleView.setText(new File(this.musicSet.getName()).getName());
            } else {
                titleView.setText(this.musicSet.getName());
            }
        }
        ((BaseActivity) this.activity).setActionBarHeight(this.titleLayout);
        // Both calls need the adapter and the title layout assigned above, so they come last.
        refresh();
        applySkin();
        return root;
    }

    @Override
    public final void onMusicChanged(Music currentMusic) {
        // Only the set being played has a highlighted row to move.
        if (this.isPlayingSet) {
            this.adapter.setCurrentMusic(currentMusic);
        }
        // For set id -2 the list also scrolls to the new song after 500 ms; recyclerView is null
        // until onCreateView has run, and the check skips posting then.
        if (this.musicSet.getId() == -2 && this.recyclerView != null) {
            this.recyclerView.postDelayed(new ScrollToCurrentTask(this), 500);
        }
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // Worked out again on every load, since the playing set may have changed since the
        // previous load.
        isPlayingSet = musicSet.equals(MyApplication.instance.getCurrentSet());
        this.adapter.setItems((ArrayList) data);
        if (isPlayingSet) {
            // Called after setItems so that indexOf searches the newly loaded list.
            this.adapter.setCurrentMusic(MyApplication.instance.getPlayQueue().getCurrentMusic());
        }
    }

    @Override
    public final void refresh() {
        ActionBarHelper.load(this);
    }

    @Override
    protected final Object loadData() {
        return MusicSetManager.getInstance().getMusicList(musicSet);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(this.emptyLayout, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleColor());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        // The empty button only has this listener for sets with a positive id, so the add screen
        // opens only for those sets.
        switch (view.getId()) {
            case R.id.music_back:
                goBack();
                return;
            case R.id.music_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            case R.id.music_more:
                new MusicPopupMenu(this.activity, this.musicSet).show(view);
                return;
            case R.id.empty_button:
                ((MainActivity) this.activity).showFragment(AddToListFragment.newInstance(this.musicSet));
                return;
            default:
                return;
        }
    }
}

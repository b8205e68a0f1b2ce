/*
 * Shows every song in the library so the user can pick songs to add to one playlist, which arrives
 * as a serialized MusicSet under the "set" argument. Two lists hold the shared state that
 * SelectMusicAdapter and the title bar work from: existingSongs holds the songs already in the
 * playlist, and selectedSongs holds the new picks. updateSelectionState derives the select-all
 * icon and the count text from both lists. A fresh view reloads the lists in refresh(), while a
 * recreated view takes its picks back from ListCache, which onSaveInstanceState fills. Saving
 * shows a LoadingDialog and hands the work to AddToListTask.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.ListCache;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.SelectorUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.LoadingDialog;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener {
    private View titleLayout;
    private ImageView selectAllButton;
    private TextView saveButton;
    private MusicRecyclerView recyclerView;
    private SelectMusicAdapter adapter;
    private TextView tipText;
    /**
     * New picks for the playlist; select-all fills it with every listed song minus existingSongs,
     * and refresh() empties it.
     */
    final ArrayList selectedSongs;
    /**
     * Songs already in the playlist, loaded from MusicSetManager; they count as covered when
     * judging whether everything is selected.
     */
    final ArrayList existingSongs;
    SkinConfig skin;
    private View emptyView;
    MusicSet playlist;

    final void updateSelectionState() {
        // Select-all is on only when at least one song is picked and picks plus existing songs
        // equal the row count. Example: 10 rows, 4 existing, 6 picked gives 6 + 4 = 10, so it is
        // on; with all 10 existing and nothing picked it stays off.
        selectAllButton.setSelected(!selectedSongs.isEmpty() && selectedSongs.size() + existingSongs.size() == adapter.getItemCount());
        tipText.setText(getString(R.string.select_musics, selectedSongs.size()));
    }

    /**
     * Takes the app skin current at construction; applySkin() re-reads it later.
     */
    public AddToListFragment() {
        this.selectedSongs = new ArrayList();
        this.existingSongs = new ArrayList();
        this.skin = MyApplication.instance.skin;
    }

    /**
     * The playlist travels in the fragment arguments, so it is still there when the fragment is
     * recreated.
     */
    public static AddToListFragment newInstance(MusicSet musicSet) {
        AddToListFragment fragment = new AddToListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            playlist = (MusicSet) arguments.getSerializable("set");
        }
        // A missing argument falls back to MusicSet(-1), so the title and the MusicSetManager
        // lookups still get a non-null set.
        if (playlist == null) {
            playlist = new MusicSet(-1);
        }
        View inflate = inflater.inflate(R.layout.fragment_add_to_list, null);
        emptyView = inflate.findViewById(R.id.layout_list_empty);
        recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(inflate.findViewById(R.id.layout_list_empty));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new SelectMusicAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        titleLayout = inflate.findViewById(R.id.main_title_layout);
        titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
        tipText = (TextView) titleLayout.findViewById(R.id.main_info_tip);
        TextView textView = (TextView) titleLayout.findViewById(R.id.main_info_title);
        textView.setText(activity.getString(R.string.add_to) + " " + playlist.getName());
        selectAllButton = (ImageView) titleLayout.findViewById(R.id.main_info_selectall);
        selectAllButton.setOnClickListener(this);
        saveButton = (TextView) inflate.findViewById(R.id.main_info_save);
        saveButton.setOnClickListener(this);
        ((MainActivity) activity).setActionBarHeight(titleLayout);
        // A non-null saved state means the fragment is being recreated, so the user's earlier
        // picks are kept instead of cleared.
        if (bundle != null) {
            // Restore the selection saved before the fragment was recreated
            selectedSongs.clear();
            // The key must match the one written in onSaveInstanceState(). The selection is
            // restored before setMusicList so rows bind with it.
            selectedSongs.addAll((ArrayList) ListCache.get("FragmentAddToList_select"));
            existingSongs.clear();
            existingSongs.addAll(MusicSetManager.getInstance().getMusicList(playlist));
            adapter.setMusicList(MusicSetManager.getInstance().getAllMusic());
            updateSelectionState();
        } else {
            refresh();
        }
        // Runs after the adapter and title views exist, because applySkin() touches titleLayout,
        // the adapter and the empty view.
        applySkin();
        return inflate;
    }

    @Override
    public final void refresh() {
        // Any refresh discards unsaved picks as well as reloading the playlist's current songs.
        selectedSongs.clear();
        existingSongs.clear();
        existingSongs.addAll(MusicSetManager.getInstance().getMusicList(playlist));
        adapter.setMusicList(MusicSetManager.getInstance().getAllMusic());
        // Recomputed after setMusicList, because the select-all test compares against
        // adapter.getItemCount().
        updateSelectionState();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The picks are handed to ListCache rather than written into the Bundle.
        ListCache.put("FragmentAddToList_select", selectedSongs);
    }

    @Override
    public final void applySkin() {
        // Re-reads the app skin so a theme change made while this fragment lives is picked up.
        skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getTitleColor());
        selectAllButton.setImageDrawable(skin.getSelectAllDrawable(activity));
        // Rows are redrawn so they bind with the new skin.
        adapter.notifyDataSetChanged();
        ViewUtil.setBackground(saveButton, SelectorUtil.createSelector(452984831, 234881023));
        applyEmptyViewSkin(emptyView, skin);
    }

    @Override
    public final void onDestroyView() {
        LoadingDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info_back:
                ((MainActivity) activity).closeFragment();
                return;
            case R.id.main_info_selectall:
                // Toggles the icon first and then rebuilds the picks from its new state: on means
                // every row except songs already in the playlist, and off means none.
                v.setSelected(!v.isSelected());
                selectedSongs.clear();
                if (v.isSelected()) {
                    selectedSongs.addAll(adapter.musicList);
                    selectedSongs.removeAll(existingSongs);
                }
                adapter.notifyDataSetChanged();
                // This can turn the icon straight back off. For example, when every song is
                // already in the playlist, the pick list ends up empty.
                updateSelectionState();
                return;
            case R.id.main_info_save:
                LoadingDialog.show(activity, activity.getString(R.string.loading));
                // The loading dialog is shown first. It stays up until onDestroyView() dismisses
                // it.
                new AddToListTask(this).start();
                return;
            default:
                return;
        }
    }
}

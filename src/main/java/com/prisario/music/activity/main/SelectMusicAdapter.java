/*
 * Lists songs for AddToListFragment with a check box each. The fragment's existingSongs and
 * selectedSongs decide each row's checked state, and SelectableItemHolder handles taps on rows
 * that can still be toggled.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.List;

/** All songs for AddToListFragment; songs already in the set show checked and cannot be toggled. */
final class SelectMusicAdapter extends BaseRecyclerAdapter {
    private final AddToListFragment fragment;
    private final LayoutInflater inflater;
    List musicList;

    SelectMusicAdapter(AddToListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    public void setMusicList(List musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setMusicList supplies a list, so the view can be shown before
        // loading ends.
        return musicList != null ? musicList.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder() {
        return new SelectableItemHolder(fragment, inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        SelectableItemHolder holder = (SelectableItemHolder) baseViewHolder;
        Music music = (Music) musicList.get(position);
        holder.song = music;
        AlbumArtLoader.load(holder.albumView, music, fragment.skin.getDefaultArtwork(-1, false));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Songs already in the set show checked and get no click listener. Other songs are checked
        // only while they are in selectedSongs.
        boolean existing = fragment.existingSongs.contains(music);
        holder.checkBox.setSelected(existing || fragment.selectedSongs.contains(music));
        // The listener is set to null rather than left as is, because reused holders could still
        // carry one from a row they showed before.
        holder.itemView.setOnClickListener(existing ? null : holder);
    }
}

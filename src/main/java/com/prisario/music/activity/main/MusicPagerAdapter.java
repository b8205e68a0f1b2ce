/*
 * Builds one full-screen FrameLayout page per song in PlayContentFragment's musicList and fills
 * each with a PlayLrcFragment for that song. Binding only tags the page with its song. The
 * fragment is made later, on attach, because replace() finds its container by id in the attached
 * view hierarchy.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.music.view.BaseViewHolder;

import java.io.Serializable;

/**
 * One full-size page per song of PlayContentFragment's list. A page's PlayLrcFragment is replaced
 * once a rebound page is attached, when its container can be found.
 */
final class MusicPagerAdapter extends RecyclerView.Adapter {
    private final PlayContentFragment fragment;
    private final FragmentManager manager;

    MusicPagerAdapter(PlayContentFragment fragment, FragmentManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public int getItemCount() {
        return fragment.musicList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        // Each page needs its own view id so that replace() targets this page's container and no
        // other.
        page.setId(View.generateViewId());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder(page);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(fragment.musicList.get(position));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Object music = holder.itemView.getTag();
        if (music != null) {
            // Clearing the tag means a page that is detached and reattached without a new bind
            // keeps its lyrics fragment instead of getting a new one.
            holder.itemView.setTag(null);
            PlayLrcFragment lrcFragment = new PlayLrcFragment();
            Bundle args = new Bundle();
            args.putSerializable("music", (Serializable) music);
            lrcFragment.setArguments(args);
            // commitNowAllowingStateLoss runs the replace at once, even after state was saved, so
            // the page is filled as it appears.
            manager.beginTransaction().replace(holder.itemView.getId(), lrcFragment).commitNowAllowingStateLoss();
        }
    }
}

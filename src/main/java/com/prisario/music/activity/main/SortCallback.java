package com.prisario.music.activity.main;

import com.prisario.music.view.recycle.ItemMoveListener;

/** Hands drags of MainFragment's set rows to its adapter, which shifts them past the header. */
final class SortCallback implements ItemMoveListener {
    private final MainFragment fragment;

    SortCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMove(int from, int to) {
        fragment.adapter.onItemMove(from, to);
    }
}

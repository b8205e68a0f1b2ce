package com.prisario.music.activity.main;

import android.view.View;

/** Gives the pages their fade again after each layout of the pager, so rebound pages look right. */
final class PageLayoutListener implements View.OnLayoutChangeListener {
    private final PlayContentFragment fragment;

    PageLayoutListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PageScrollListener.fade(fragment.pager);
    }
}

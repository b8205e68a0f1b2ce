package com.prisario.music.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Fades the play screen's pages as they move away from the middle while swiping. */
final class PageScrollListener extends RecyclerView.OnScrollListener {
    PageScrollListener(PlayContentFragment fragment) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fade(recyclerView);
    }

    /** Dims each page by how far it lies from the pager's left edge. */
    static void fade(RecyclerView pager) {
        int width = Math.max(1, pager.getWidth());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            page.setAlpha(1f - Math.min(1f, Math.abs(page.getLeft()) / (float) width) * 0.7f);
        }
    }
}
